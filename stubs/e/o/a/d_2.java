/*
 * Stand-in for the Pixalate fraud-blocking SDK, under the short names its caller imports (not served by any registry): config: a cache time ms, b user id, c secret, d threshold, e timeout ms.
 */
package e.o.a;

public class d_2 {
    public long a;
    public String b;
    public String c;
    public double d;
    public int e;
}
