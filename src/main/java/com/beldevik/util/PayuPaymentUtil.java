package com.beldevik.util;

import android.content.Context;

import com.beldevik.model.Payment;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds the PayU request hash for a payment:
 * sha512(key|txnid|amount|productinfo|firstname|email|udf1|udf2|udf3|udf4|udf5||||||salt),
 * in lower-case hex. The five udf fields are empty, as in the payment requests the screens
 * build.
 */
public class PayuPaymentUtil {

    /**
     * The merchant key; it must equal the key set on the payment request.
     */
    private static final String MERCHANT_KEY = "YOUR_PAYU_MERCHANT_KEY";

    /**
     * The merchant salt setting. No real salt is kept in the source.
     */
    public static String merchantSalt = "YOUR_PAYU_MERCHANT_SALT";

    private static PayuPaymentUtil instance;

    private PayuPaymentUtil() {
    }

    public static synchronized PayuPaymentUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PayuPaymentUtil();
        }
        return instance;
    }

    /**
     * The amount is written as String.valueOf(amount), for example "1500.0", the form in which
     * the payment request's setAmount(double) sends it.
     */
    public String getHash(Payment payment, double amount) {
        String hashString = MERCHANT_KEY
                + "|" + value(payment.getTxnid())
                + "|" + String.valueOf(amount)
                + "|" + value(payment.getProductinfo())
                + "|" + value(payment.getFirstname())
                + "|" + value(payment.getEmail())
                + "|||||" // udf1 to udf5
                + "||||||" + merchantSalt;
        return sha512(hashString);
    }

    private static String value(String field) {
        return field == null ? "" : field;
    }

    private static String sha512(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
