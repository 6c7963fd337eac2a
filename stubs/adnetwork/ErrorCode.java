/*
 * Stand-in for the Smaato SOMA SDK, under the short names its adapters import (not served by any registry): error codes.
 */
package adnetwork;

public enum ErrorCode {
    NO_ERROR,
    NO_CONNECTION_ERROR,
    NO_AD_AVAILABLE,
    ADAPTER_CONFIGURATION_ERROR,
    UNKNOWN_PUBLISHER_OR_ADSPACE_ID,
    PARSING_ERROR,
    ADAPTER_NOT_FOUND,
    UNSPECIFIED,
    NETWORK_TIMEOUT,
    NETWORK_NO_FILL,
    NETWORK_INVALID_STATE,
    GENERAL_ERROR,
    INVALID_REQUEST
}
