/*
 * Stand-in for the Pixalate fraud-blocking SDK, under the short names its caller imports (not served by any registry): blocking parameters: a IP, b device id, c user agent.
 */
package e.o.a;

import android.text.TextUtils;

public class a_2 {
    public String a;
    public String b;
    public String c;

    /** Has an IP. */
    public boolean a() {
        return !TextUtils.isEmpty(a);
    }

    /** Has a device id. */
    public boolean b() {
        return !TextUtils.isEmpty(b);
    }

    /** Has a user agent. */
    public boolean c() {
        return !TextUtils.isEmpty(c);
    }
}
