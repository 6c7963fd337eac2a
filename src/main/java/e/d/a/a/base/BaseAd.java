/*
 * Abstract base for ad objects that keeps the Context, app id and placement id passed to the
 * constructor and returns them through final getters, so subclasses cannot change how they are
 * read.
 */
package e.d.a.a.base;

import android.content.Context;

import com.dorroto.sdk.avazusdk.base.Ad;

public abstract class BaseAd implements Ad {
    public Context mContext;
    public String    mAppId;
    public String    mPlacementId;

    public BaseAd(Context context, String appId, String placementId) {
        this.mContext = context;
        this.mAppId = appId;
        this.mPlacementId = placementId;
    }

    @Override
    public final String getAppId() {
        return mAppId;
    }

    @Override
    public final String getPlacementId() {
        return mPlacementId;
    }

    public final Context getContext() {
        return mContext;
    }
}
