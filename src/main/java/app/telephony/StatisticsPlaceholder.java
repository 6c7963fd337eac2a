/*
 * Declares an empty class with no fields or methods.
 */
package app.telephony;

public class StatisticsPlaceholder {
}
