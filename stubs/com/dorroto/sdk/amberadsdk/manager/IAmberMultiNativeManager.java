/*
 * Stand-in for the amber ad SDK (not served by any registry): the multi-native request as its listener sees it.
 */
package com.dorroto.sdk.amberadsdk.manager;

import android.view.ViewGroup;

public interface IAmberMultiNativeManager {
    void addSpaceViewToAdLayout(ViewGroup adLayout);
}
