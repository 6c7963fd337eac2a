/*
 * Holds one permission entry: an icon value, a display name, the permission strings it covers and
 * whether they are granted. All fields are public and mutable. toString prints them with the array
 * expanded through Arrays.toString.
 */
package app.ads;

import java.util.Arrays;

public class PermissionItem {
    public PermissionItem(int icon, String name, String[] permission, boolean hasGranted) {
        this.icon = icon;
        this.name = name;
        this.permission = permission;
        this.hasGranted = hasGranted;
    }

    @Override
    public String toString() {
        // The printed label is AmberPermissionItem, not this class's name.
        StringBuilder builder = new StringBuilder("AmberPermissionItem{icon=");
        builder.append(this.icon);
        builder.append(", name='");
        builder.append(this.name).append('\'').append(", hasGranted=");
        builder.append(this.hasGranted);
        builder.append(", permission=");
        builder.append(Arrays.toString(this.permission));
        builder.append('}');
        return builder.toString();
    }

    public int icon;
    public String name;
    public String[] permission;
    public boolean hasGranted;

}
