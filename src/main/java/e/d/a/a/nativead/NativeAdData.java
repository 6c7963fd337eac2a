package e.d.a.a.nativead;

/**
 * What a loaded native ad shows, filled from SimpleAdData by NativeAdLoader.fillAdData.
 */
public class NativeAdData {
    public String imageUrl;
    public String iconUrl;
    public String title;
    public String description;
    public String callToAction;
    public int adType;
}
