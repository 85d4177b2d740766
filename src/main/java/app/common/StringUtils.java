/*
 * Static helpers for display text: truncation, masking of phone and other numbers, grouping card
 * digits, parsing and formatting money, trimming decimal text, and copying to the clipboard.
 * isBlank treats the literal "null" as blank, and formatCardNumber and lastPathSegment rely on it
 * for their empty-result cases.
 */
package app.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StringUtils {

    /**
     * Cached on the first copyToClipboard call from whichever context was passed.
     */
    public static ClipboardManager clipboardManager;

    /**
     * Keeps width-1 characters plus "...", so the result is width+2 characters long. Example:
     * ("abcdef", 4) → "abc...". A null s throws.
     */
    public static String ellipsize(String s, int width) {
        if (s.length() > width) {
            s = s.substring(0, width - 1) + "...";
        }
        return s;
    }


    /**
     * "null" in any letter case counts as blank, as does a string of only whitespace.
     */
    public static boolean isBlank(String input) {
        if (input == null) {
            return true;
        } else if ("null".equalsIgnoreCase(input)) {
            return true;
        } else {
            return input.trim().length() == 0;
        }
    }

    /**
     * Returns "" (not s) when s is null or no longer than remain. Example: ("123456", 2) →
     * "****56".
     */
    public static String maskAllButLast(String s, int remain) {
        if (s == null || s.length() <= remain) {
            return "";
        }
        String last = s.substring(s.length() - remain);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length() - remain; i++) {
            sb.append('*');
        }
        return sb.toString() + last;
    }

    /**
     * @param phoneNumber 手机号
     * @return 138****1234
     */
    public static String maskPhoneNumber(String phoneNumber) {
        // Accepts only 11 characters and stars positions 3 through 8, six in all. Example:
        // "13812345678" → "138******78".
        if (phoneNumber == null || phoneNumber.length() != 11) {
            return "";
        }
        StringBuffer sb = new StringBuffer(phoneNumber);
        for (int i = 3; i <= 8; i++) {
            sb.setCharAt(i, '*');
        }
        return sb.toString();
    }

    /**
     * Inserts a space at each index that is a multiple of 5 in the growing builder, then drops the
     * leading space, leaving groups of four. Example: "12345678" gives length 10, spaces at 0 and
     * 5 → " 1234 5678" → "1234 5678".
     */
    public static String formatCardNumber(String cardNumber) {
        if (isBlank(cardNumber)) {
            return "";
        }
        StringBuilder cardNumberBuffer = new StringBuilder(cardNumber);
        int length = cardNumber.length() / 4 + cardNumber.length();
        for (int i = 0; i < length; i++) {
            if (i % 5 == 0) {
                cardNumberBuffer.insert(i, " ");
            }
        }
        cardNumberBuffer.deleteCharAt(0);
        return cardNumberBuffer.toString();
    }

    /**
     * Returns 0 for null or unparsable text. Rounds half-up to two places using the float's exact
     * binary value. So "1.005", stored as slightly below 1.005, becomes 1.0.
     */
    public static float parseMoney(String s) {
        float v = 0.0f;
        try {
            v = Float.parseFloat(s);
            BigDecimal b = new BigDecimal(v);
            v = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {

        }
        return v;
    }


    public static String formatTwoDecimals(float amount) {
        // Always shows two decimals using DecimalFormat's default half-even rounding; for example
        // 2.5f → "2.50".
        DecimalFormat formatter = new DecimalFormat("0.00");
        return formatter.format(amount);
    }

    /**
     * Returns the text after the last '/'. split drops trailing empty parts, so "a/b/" → "b".
     */
    public static String lastPathSegment(String path) {
        String result = "";
        if (!isBlank(path)) {
            String[] part = path.split("/");
            result = part[(part.length - 1)];
        }
        return result;
    }

    /**
     * Stars the range [begin, end). Returns str unchanged if either index falls outside [0,
     * length) or begin >= end. Because end == length is rejected, the last character can never be
     * masked. Example: ("abcdef", 1, 3) → "a**def".
     */
    public static String maskRange(String str, int begin, int end) {
        if (begin >= str.length() || begin < 0) {
            return str;
        }
        if (end >= str.length() || end < 0) {
            return str;
        }
        if (begin >= end) {
            return str;
        }
        String maskStr = "";
        for (int i = begin; i < end; i++) {
            maskStr += "*";
        }
        return str.substring(0, begin) + maskStr + str.substring(end, str.length());
    }

    /**
     * Keeps headRemains leading and tailRemains trailing characters and stars the rest. Returns
     * str unchanged if they cover the whole string. Example: ("13812345678", 3, 4) →
     * "138****5678".
     */
    public static String maskMiddle(String str, int headRemains, int tailRemains) {
        if (headRemains >= str.length() || headRemains < 0) {
            return str;
        }
        if (tailRemains >= str.length() || tailRemains < 0) {
            return str;
        }
        if (headRemains + tailRemains >= str.length()) {
            return str;
        }
        String maskStr = "";
        for (int i = 0; i < str.length() - headRemains - tailRemains; i++) {
            maskStr += "*";
        }
        return str.substring(0, headRemains) + maskStr + str.substring(str.length() - tailRemains, str.length());
    }

    /**
     * Removes trailing zeros from the fractional part and returns a String. Examples: "1.2300" →
     * "1.23"; "1.0500" parses 500, strips to 5, then restores the leading zero → "1.05"; "2.000" →
     * "2". Text without a dot is returned as is. A fraction that is not a valid int is dropped, so
     * "1.abc" → "1".
     */
    public static Object normalizeDecimal(String value) {
        Object object = value;
        if (value.contains(".")) {
            String[] split = value.split("\\.");
            String i = split[0];
            String f = null;
            if (split.length == 2) {
                String ff = split[1];
                try {
                    int iiii = Integer.parseInt(ff);
                    iiii = stripTrailingZeros(iiii);
                    if (iiii > 0) {
                        f = iiii + "";
                        char[] chars = ff.toCharArray();
                        for (char ccc : chars) {
                            if (ccc == '0') {
                                f = "0" + f;
                            } else {
                                break;
                            }
                        }
                    }
                } catch (NumberFormatException ex) {}
            }
            if (f != null) {
                object = i + "." + f;
            } else {
                object = i;
            }
        }
        return object;
    }

    /**
     * Divides out trailing decimal zeros, for example 2300 → 23. Zero and negative values are
     * returned unchanged.
     */
    public static int stripTrailingZeros(int i) {
        while (i > 0) {
            if (i % 10 == 0) {
                i = i / 10;
            } else {
                break;
            }
        }
        return i;
    }

    public static void copyToClipboard(String value, String flag, Context context) {
        // The context is used only the first time, to fetch the clipboard service.
        if(clipboardManager == null) {
            clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clip = ClipData.newPlainText(flag, value);
        clipboardManager.setPrimaryClip(clip);
    }
}
