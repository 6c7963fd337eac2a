/*
 * Empty marker interface; NativeViewFactory implements it for NativeAdData.
 */
package e.d.a.a.nativead;

public interface AdViewFactory<T extends NativeAdData> {
}
