package org.cocos2dx.lua.googleplay;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

class  Security  {
    private static final String TAG = "IABUtil/Security";
 
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
    private static String BASE_64_ENCODED_PUBLIC_KEY = "TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFnQm9iRjI5Qjh4bStqVVlxU1lMeHplRUduVVF4T1Z1c0k5L1pPUFBpT0V5RUEyUENQb2owcmtZeVJtb2FXVkYzYjh3Qkc0TFhZK0JDSVlpS2lYQmt0b2JHVDc3Rk44Umc0cWVJS0FSVGg4eC9TYUdmUHl1SDJ6WGsvSGxRc25jRXRvcExBRTdrU2FVaG5PWGtyWis3TXJuTCtCUU5IZ3lPTkxWM25MaEJoVndvRFNLZ3Z1K2UvUWhuQjZrVHN1dDZBSmNiWHZYOU5BS2EyOG9ibnVEcHVON3ZucytGbkYrZmliYjRuOWdncmkvTTJNYW1YdE0yUjFnbTZqclBrdGUwK0xrd2IvMGZWTTE3VmpMaDJLc1AzTG1NM3d2OVpZNkFZMmw5MERyeEcxQmlENGFxZDBEcU9RR1BEWkF3S3RMV3p2MThBSTY4aFJta1k5K1k2Y1hwcVFJREFRQUI=";
    
    public static void setPublicKey(String key)
    {
        BASE_64_ENCODED_PUBLIC_KEY = key;
    }

    /**
     * Verifies that the data was signed with the given signature.
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     */
    public static boolean verifyPurchase(String signedData, String signature) {
        Log.d(TAG, "verifyPurchase:"+BASE_64_ENCODED_PUBLIC_KEY);
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(BASE_64_ENCODED_PUBLIC_KEY) ||
                TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }
 
        String base64EncodedPublicKey = BASE_64_ENCODED_PUBLIC_KEY;
		boolean rr = false;
        try{
			PublicKey key = generatePublicKey(base64EncodedPublicKey);
			rr =  verify(key, signedData, signature);
        }catch (IOException e){
            Log.e(TAG, "Error generating PublicKey from encoded key: " + e.getMessage());
        }
		return rr;
    }
 
    /**
     * Generates a PublicKey instance from a string containing the
     * Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws IOException if the key specification is invalid
     */
    private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            byte[] decodedKey = android.util.Base64.decode(encodedPublicKey, android.util.Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            Log.w(TAG, msg);
            throw new IOException(msg);
        }
    }
 
    /**
     * Verifies that the signature from the server matches the computed
     * signature on the data.  Returns true if the data is correctly signed.
     *
     * @param publicKey public key associated with the developer account
     * @param signedData signed data from server
     * @param signature server signature
     * @return true if the data and signature match
     */
    private static Boolean verify(PublicKey publicKey, String signedData, String signature) {
        byte [] signatureBytes;
        try {
            signatureBytes = android.util.Base64.decode(signature, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Base64 decoding failed.");
            return false;
        }
        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                Log.w(TAG, "Signature verification failed...");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "Invalid key specification.");
        } catch (SignatureException e) {
            Log.e(TAG, "Signature exception.");
        }
        return false;
    }

}
