/*
 * Static helpers for showing numbers. getString formats a resource string after turning each
 * Number argument into text with an en-US NumberFormat. arabicToDecimal maps Arabic-Indic
 * (U+0660–0669) and Extended Arabic-Indic (U+06F0–06F9) digits to ASCII '0'–'9'.
 */
package com.renvozo.avlcustomized;

import android.content.res.Resources;

import java.text.NumberFormat;
import java.util.Locale;

public class Tools {

    static NumberFormat numberFormat = NumberFormat.getInstance(new Locale("en", "US"));
    private final static String arabic = "\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9";

    public static String getString(Resources resources, int resources_id, Object... formatArgs) {
        // A null or empty argument array goes to getString with no conversion.
        if (formatArgs == null || formatArgs.length == 0)
            return resources.getString(resources_id, formatArgs);

        Object[] objects = new Object[formatArgs.length];

        for (int i = 0; i < formatArgs.length; i++) {
            // For example, 1234567 becomes "1,234,567", and non-numbers pass through unchanged.
            // Numbers become Strings here, so their placeholders in the resource must accept
            // strings, such as %s.
            objects[i] = formatArgs[i] instanceof Number ? numberFormat.format(formatArgs[i]) : formatArgs[i];
        }

        return resources.getString(resources_id, objects);
    }


    public static String arabicToDecimal(String number) {
        char[] chars = new char[number.length()];
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            // Subtracting (0x0660 - '0') maps U+0663 to '3', and the second range works the same
            // way from 0x06F0. Any other character is copied unchanged.
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0X0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';

            chars[i] = ch;
        }
        return new String(chars);
    }


}
