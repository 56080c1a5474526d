/*
 * Formats a float with one decimal digit and a leading zero: 0.5f gives "0.5".
 */
package com.melverio.android.kuaipai.utils;

import java.text.DecimalFormat;

public class FormatterUtils {

    public static String getOnePointNumber(float number) {
        DecimalFormat df = new DecimalFormat("##0.0");
        return df.format(number);
    }

}
