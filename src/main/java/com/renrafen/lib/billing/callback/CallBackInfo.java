package com.renrafen.lib.billing.callback;

/**
 * What IBillingCallback hears of one purchase attempt: the SKU, its function type and the store's
 * response code.
 */
public class CallBackInfo {
    private String skuId;
    private String functionType;
    private int responseCode;

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
