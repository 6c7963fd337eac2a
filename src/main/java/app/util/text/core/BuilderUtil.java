/*
 * Thin wrappers that create a StringBuilder seeded with a start string or join text and values;
 * builder only delegates to newBuilder.
 */
package app.util.text.core;

/**
 * StringBuilder helpers for the app's log and message strings.
 */
public class BuilderUtil {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return newBuilder(start);
    }

    public static String concatNumber(String prefix, int number) {
        return prefix + number;
    }

    public static StringBuilder append(StringBuilder builder, Object value, char quote, String next) {
        // Appends the value, then the quote character, then next, and returns the same builder for
        // chaining.
        return builder.append(value).append(quote).append(next);
    }
}
