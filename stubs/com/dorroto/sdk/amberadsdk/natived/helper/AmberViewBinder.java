/*
 * Stand-in for the amber ad SDK (not served by any registry): the layout and view ids a native ad is bound into.
 */
package com.dorroto.sdk.amberadsdk.natived.helper;

import java.util.ArrayList;
import java.util.List;

public class AmberViewBinder {
    public final int layoutId;
    public final int mainImageId;
    public final int iconImageId;
    public final int privacyInformationIconImageId;
    public final int callToActionId;
    public final int titleId;
    public final int textId;
    public final List<Integer> clickableViewIds = new ArrayList<>();
    public OnViewBinderListener onViewBinderListener;

    private AmberViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
        privacyInformationIconImageId = builder.privacyInformationIconImageId;
        callToActionId = builder.callToActionId;
        titleId = builder.titleId;
        textId = builder.textId;
    }

    public void registerViewForInteraction(List<Integer> viewIds) {
        clickableViewIds.clear();
        if (viewIds != null) {
            clickableViewIds.addAll(viewIds);
        }
    }

    public void setOnViewBinderListener(OnViewBinderListener listener) {
        onViewBinderListener = listener;
    }

    public interface OnViewBinderListener {
        void onNativeAdViewCreated(com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd nativeAd,
                                   AmberNativeViewHolder viewHolder);
    }

    public static class Builder {
        final int layoutId;
        int mainImageId;
        int iconImageId;
        int privacyInformationIconImageId;
        int callToActionId;
        int titleId;
        int textId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mainImageId(int id) { mainImageId = id; return this; }

        public Builder iconImageId(int id) { iconImageId = id; return this; }

        public Builder privacyInformationIconImageId(int id) { privacyInformationIconImageId = id; return this; }

        public Builder callToActionId(int id) { callToActionId = id; return this; }

        public Builder titleId(int id) { titleId = id; return this; }

        public Builder textId(int id) { textId = id; return this; }

        public AmberViewBinder build() {
            return new AmberViewBinder(this);
        }
    }
}
