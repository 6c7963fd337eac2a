/*
 * Stand-in for the in-house (avazu) ad SDK (not served by any registry): one ad's display data (a = call to action, b = description, c = icon, d = large image, e = small image, f = title, g = ad type).
 */
package com.dorroto.sdk.avazusdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleAdData implements Parcelable {
    public String title;
    public String description;
    public String iconUrl;
    public String largeImageUrl;
    public String smallImageUrl;
    public String callToAction;
    public String clickTracking;
    public int adType;

    public SimpleAdData() {
    }

    protected SimpleAdData(Parcel in) {
        title = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        largeImageUrl = in.readString();
        smallImageUrl = in.readString();
        callToAction = in.readString();
        clickTracking = in.readString();
        adType = in.readInt();
    }

    public String a() { return callToAction; }

    public String b() { return description; }

    public String c() { return iconUrl; }

    public String d() { return largeImageUrl; }

    public String e() { return smallImageUrl; }

    public String f() { return title; }

    public int g() { return adType; }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public String getIconUrl() { return iconUrl; }

    public String getLargeImageUrl() { return largeImageUrl; }

    public String getSmallImageUrl() { return smallImageUrl; }

    public String getCallToAction() { return callToAction; }

    public String getClickTracking() { return clickTracking; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeString(largeImageUrl);
        dest.writeString(smallImageUrl);
        dest.writeString(callToAction);
        dest.writeString(clickTracking);
        dest.writeInt(adType);
    }

    public static final Creator<SimpleAdData> CREATOR = new Creator<SimpleAdData>() {
        @Override
        public SimpleAdData createFromParcel(Parcel in) {
            return new SimpleAdData(in);
        }

        @Override
        public SimpleAdData[] newArray(int size) {
            return new SimpleAdData[size];
        }
    };
}
