/*
 * Stand-in for the Smaato SOMA SDK, under the short names its adapters import (not served by any registry): a response with its status and error code.
 */
package adnetwork.response;

import adnetwork.AdResponse;
import adnetwork.ErrorCode;
import adnetwork.request.status.AdStatus;

public class AdStatusResponse implements AdResponse {
    public final AdStatus status;
    public final ErrorCode errorCode;

    public AdStatusResponse(AdStatus status, ErrorCode errorCode) {
        this.status = status;
        this.errorCode = errorCode;
    }
}
