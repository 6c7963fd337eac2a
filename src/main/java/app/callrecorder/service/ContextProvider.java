/*
 * Declares one method for objects that can supply an Android Context.
 */
package app.callrecorder.service;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
