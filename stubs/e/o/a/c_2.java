/*
 * Stand-in for the Pixalate fraud-blocking SDK, under the short names its caller imports (not served by any registry): the client. With no block-status service reachable here, every status request ends in onError (which the caller counts as not blocked), and no impression beacon is sent.
 */
package e.o.a;

public class c_2 {
    public static b_2 a = b_2.NONE;
    public static d_2 d;

    /** Requests the block status for these parameters. */
    public static void a(a_2 parameters, e.o.a.b_2 listener) {
        if (listener != null) {
            listener.onError(-1, "block-status service unavailable");
        }
    }

    /** Log level. */
    public enum b_2 {
        NONE,
        DEBUG
    }

    /** Impression beacon task. */
    public static class e_2 {
        public void execute(String url) {
        }
    }
}
