/*
 * Stand-in for the Smaato SOMA SDK, under the short names its adapters import (not served by any registry): an ad response.
 */
package adnetwork;

public interface AdResponse {
}
