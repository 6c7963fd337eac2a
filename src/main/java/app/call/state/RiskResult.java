/*
 * Holds one public, mutable integer weight as a plain data holder.
 */
package app.call.state;

public class RiskResult {

    public int weight;
}
