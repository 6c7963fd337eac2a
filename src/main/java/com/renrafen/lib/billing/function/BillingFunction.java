/*
 * Groups in-app and subscription SKU ids under a function type string. It is built by chaining
 * adders that each return the same instance. Both id lists start empty.
 */
package com.renrafen.lib.billing.function;

import java.util.ArrayList;
import java.util.List;

public class BillingFunction {
    public String[] bindFunctionList;
    public String functionType;
    public List<String> inAppSkuIdList = new ArrayList<>();
    public List<String> subsSkuIdList = new ArrayList<>();

    public BillingFunction(String functionType) {
        this.functionType = functionType;
    }

    public BillingFunction addInAppSkuId(String skuId) {
        this.inAppSkuIdList.add(skuId);
        return this;
    }

    public BillingFunction addSubsSkuId(String skuId) {
        this.subsSkuIdList.add(skuId);
        return this;
    }

    /**
     * Replaces any earlier array instead of appending to it; the field stays null until this is
     * called.
     */
    public BillingFunction bindFunction(String... functions) {
        this.bindFunctionList = functions;
        return this;
    }

    public String[] getBindFunctions() {
        return this.bindFunctionList;
    }

    public String getFunctionType() {
        return this.functionType;
    }

    /**
     * Returns the backing list itself, so edits by the caller change this object.
     */
    public List<String> getInAppSkuIds() {
        return this.inAppSkuIdList;
    }

    /**
     * Returns a new list with in-app ids first, then subscription ids, and keeps duplicates; for
     * example, in-app [a] and subs [b, a] give [a, b, a].
     */
    public List<String> getSkuIds() {
        List<String> arrayList = new ArrayList();
        arrayList.addAll(this.inAppSkuIdList);
        arrayList.addAll(this.subsSkuIdList);
        return arrayList;
    }

    public List<String> getSubsSkuIds() {
        return this.subsSkuIdList;
    }
}
