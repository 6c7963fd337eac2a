/*
 * Stand-in for the Facebook Audience Network SDK (not served by any registry): global ad settings.
 */
package com.facebook.ads;

public class AdSettings {
    private static boolean childDirected;

    public static void setIsChildDirected(boolean isChildDirected) {
        childDirected = isChildDirected;
    }

    public static boolean isChildDirected() {
        return childDirected;
    }
}
