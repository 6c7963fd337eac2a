/*
 * Stand-in for the Smaato SOMA SDK, under the short names its adapters import (not served by any registry): response status.
 */
package adnetwork.request.status;

public enum AdStatus {
    SUCCESS,
    ERROR
}
