/*
 * Base NetManager callback whose success and failure handlers build a message string from the
 * result or error and discard it. The completion handler does nothing. Subclasses extend these
 * handlers.
 */
package app.incall.net;

import android.content.Context;

import com.renrafen.lib.net.NetManager;

public class NetQueryCallback<Result> implements NetManager.FastCallback<Result> {
    @Override
    public void onSuccess(Context context, Result result) {
        StringBuilder stringBuilder = new StringBuilder("onSuccess");
        stringBuilder.append(result); // a null body reads "null"
        stringBuilder.toString();
    }

    @Override
    public void onFailed(Context context, int errCode, String msg) {
        new StringBuilder("onFailed").append(msg).toString();
    }

    /**
     * Left empty, so subclasses need not override it.
     */
    @Override
    public void onComplete(Context context) {

    }
}
