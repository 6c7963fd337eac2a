/*
 * Stand-in for the Pixalate fraud-blocking SDK, under the short names its caller imports (not served by any registry): block-status listener.
 */
package e.o.a;

public interface b_2 {
    void onAllow();

    void onBlock();

    void onError(int errorCode, String message);
}
