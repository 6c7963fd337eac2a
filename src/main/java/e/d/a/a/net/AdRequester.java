/*
 * Sends one ad request per requestAd call and turns the reply into Callback calls. requestAd
 * collects the ids, device identifiers from the SDK's static getters, locale, screen size, fixed
 * SDK version fields and SIM details into Params, then issues a GET through NetManager.
 * ResponseHandler parses the string reply with Gson into ResponseData. Only a non-null, successful
 * ResponseData reaches Callback.onSuccess; every other outcome goes to onFailed.
 */
package e.d.a.a.net;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.renrafen.lib.net.Method;
import com.renrafen.lib.net.NetManager;
import com.renrafen.lib.net.Params;
import com.dorroto.sdk.avazusdk.AvazuSdk;
import com.dorroto.sdk.avazusdk.data.ResponseData;
import com.google.gson.Gson;

import java.util.Locale;

public class AdRequester {
    public static final AdRequester INSTANCE = new AdRequester();

    public void requestAd(Context context, String adAppId, String adPlacementId, AdRequester.Callback<ResponseData> callback) {
        Params params = Params.create();
        params.set("app_id", adAppId);
        params.set("ad_placement_id", adPlacementId);
        params.set("device_id", AvazuSdk.getDeviceId());
        params.set("lib_ad_firebase_id", AvazuSdk.getFirebaseInstanceId());
        params.set("lib_ad_android_id", AvazuSdk.getAndroidId());
        // Country and language come from the default Locale at call time, with spaces in the
        // country replaced by underscores.
        params.set("ad_app_cc", Locale.getDefault().getCountry().replace(" ", "_"));
        params.set("lang", Locale.getDefault().getLanguage());
        params.set("ftime", String.valueOf(AvazuSdk.getFirstOpenTime()));
        // Width and height are pixel counts taken from the resources' DisplayMetrics.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        params.set("phone_width", String.valueOf(displayMetrics.widthPixels));
        params.set("phone_height", String.valueOf(displayMetrics.heightPixels));
        params.set("sdk_version_name", "1.0.0");
        params.set("sdk_version_code", String.valueOf(1));
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperatorName = "";
        String simCountryIso = "";
        // Without a TelephonyManager both SIM fields stay "". The country is read first, and an
        // exception from getNetworkOperatorName is swallowed, leaving only the operator name "".
        if (manager != null) {
            simCountryIso = manager.getSimCountryIso();
            try {
                simOperatorName = manager.getNetworkOperatorName();
            } catch (Exception ignored) {
            }

        }

        params.set("sim_country_iso", simCountryIso);
        params.set("sim_operator_name", simOperatorName);
        NetManager.getInstance().fastRequestStringAsync(context, "https://adserver.example/ad.php", Method.GET, null, params, new AdRequester.ResponseHandler(callback));
    }

    public static class ResponseHandler implements NetManager.FastCallback {
        public AdRequester.Callback<ResponseData> callback;

        public ResponseHandler(AdRequester.Callback<ResponseData> callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(Context context) {
            if (this.callback != null) {
                this.callback.onComplete(context);
            }

        }

        /**
         * errorCode is dropped; only errorMsg reaches the callback.
         */
        @Override
        public void onFailed(Context context, int errorCode, String errorMsg) {
            if (this.callback != null) {
                this.callback.onFailed(context, errorMsg);
            }

        }

        @Override
        public void onSuccess(Context context, Object data) {
            String text = (String) data;
            // With a null callback the reply is not parsed at all. The try block also covers
            // callback.onSuccess, so an exception thrown there reaches the same callback's
            // onFailed as "data parse exception.".
            if (this.callback != null) {
                Gson gson = new Gson();

                try {
                    ResponseData responseData = gson.fromJson(text, ResponseData.class);
                    if (responseData == null) {
                        this.callback.onFailed(context, "data parse null.");
                    } else if (responseData.isSuccess()) {
                        this.callback.onSuccess(context, responseData);
                    } else {
                        this.callback.onFailed(context, responseData.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.callback.onFailed(context, "data parse exception.");
                }
            }

        }

    }

    public interface Callback<T> {
        void onSuccess(Context context, T result);

        void onFailed(Context context, String message);

        void onComplete(Context context);
    }
}
