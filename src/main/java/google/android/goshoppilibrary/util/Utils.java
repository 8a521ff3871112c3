package google.android.goshoppilibrary.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Small numeric and display helpers.
 */
public class Utils {

    /**
     * Converts density-independent pixels to pixels on this device, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Formats a number given as text for showing as money, rounded half up to two places and
     * always with a digit before the point, e.g. "0.5" becomes "0.50" and "109.456" becomes
     * "109.46". With twoDecimals false a whole amount drops its decimals ("109.00" becomes "109").
     * Text that is not a number is returned unchanged.
     */
    public static String formatAmount(String amount, boolean twoDecimals) {
        try {
            BigDecimal value = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
            if (!twoDecimals && value.stripTrailingZeros().scale() <= 0) {
                value = value.setScale(0, RoundingMode.UNNECESSARY);
            }
            return value.toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /**
     * Rounds half up to the given number of decimal places, using the decimal value as it is
     * printed, e.g. round(7.499999999, 2) is 7.5 and round(2.675, 2) is 2.68.
     */
    public static double round(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
