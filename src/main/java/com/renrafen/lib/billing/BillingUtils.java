/*
 * getBillingPackages lists every content provider and keeps each package whose provider authority
 * is exactly its package name plus ".billing", each package once. verifyValidSignature decodes the
 * base64 X.509 key into an RSA public key and checks a SHA1withRSA signature over the UTF-8 bytes
 * of the signed data. Every failure, whether missing input, a malformed key, bad base64 or a wrong
 * signature, is logged and gives false instead of throwing.
 */
package com.renrafen.lib.billing;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Purchase signature checks against the app's public key, and the list of installed packages that
 * share their billing state through a "<package>.billing" content provider.
 */
public class BillingUtils {
    private static final String TAG = "BillingUtils";
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    public static List<String> getBillingPackages(Context context) {
        List<String> packages = new ArrayList<>();
        List<ProviderInfo> providers = null;
        try {
            // A null process name with uid 0 does not limit the query to one process; if the call
            // throws, providers stays null and an empty list is returned.
            providers = context.getPackageManager().queryContentProviders(null, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (providers != null) {
            for (ProviderInfo provider : providers) {
                // Only an exact match counts, e.g. package a.b is kept for authority "a.b.billing"
                // but not for "a.b.billing2"; the contains check keeps the list free of
                // duplicates.
                if (TextUtils.equals(provider.authority, provider.packageName + ".billing")
                        && !packages.contains(provider.packageName)) {
                    packages.add(provider.packageName);
                }
            }
        }
        return packages;
    }

    public static boolean isValidPurchase(Purchase purchase, String base64PublicKey) {
        // A null purchase short-circuits to false before getOriginalJson or getSignature is
        // called.
        return purchase != null && verifyValidSignature(base64PublicKey, purchase.getOriginalJson(), purchase.getSignature());
    }

    /**
     * True only if signature is the base64 SHA1withRSA signature of signedData under the base64
     * X.509 public key. Without a key nothing is valid.
     */
    public static boolean verifyValidSignature(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        try {
            // Malformed base64 or key bytes throw here and end up as false through the catch
            // below.
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodedKey));
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(key);
            // The bytes must be the original JSON exactly as received; any change to it, even
            // whitespace, makes verify return false.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "Purchase verification failed: " + e);
            return false;
        }
    }
}
