/*
 * Stand-in for the Smaato SOMA SDK, under the short names its adapters import (not served by any registry): banner dimension.
 */
package adnetwork;

public enum AdSize2 {
    NOT_SET,
    DEFAULT,
    MEDIUMRECTANGLE
}
