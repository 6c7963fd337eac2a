/*
 * Holds a thread-safe set of strings that ignores null or empty values on both add and remove, so
 * neither call changes the set for them.
 */
package app.drive.dispatch;

import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A set of non-empty strings.
 *
 */
public final class StringSetStore implements Tag {
    public Set<String> values = new CopyOnWriteArraySet<>();

    public void add(String value) {
        if (!TextUtils.isEmpty(value)) {
            values.add(value);
        }
    }

    public void remove(String value) {
        if (!TextUtils.isEmpty(value)) {
            values.remove(value);
        }
    }
}
