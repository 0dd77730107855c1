package com.beldevik.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * HTML helpers for product descriptions.
 */
public class HtmlUtil {

    /**
     * Parses the HTML with the given image getter, in legacy mode on Android N and later.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html, Html.ImageGetter imageGetter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        }
        return Html.fromHtml(html, imageGetter, null);
    }

    /**
     * Strips the trailing newlines that fromHtml leaves after block tags, so "Answer\n\n" becomes
     * "Answer"; empty text comes back empty.
     */
    public static CharSequence noTrailingwhiteLines(CharSequence text) {
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text = text.subSequence(0, text.length() - 1);
        }
        return text;
    }
}
