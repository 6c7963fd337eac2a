/*
 * Stand-in for the Smaato SOMA SDK, under the short names its adapters import (not served by any registry): request settings: e_4 publisher id, f ad space id, b dimension.
 */
package adnetwork;

public class AdSettings {
    public long e_4;
    public long f;
    public AdSize2 b = AdSize2.NOT_SET;
}
