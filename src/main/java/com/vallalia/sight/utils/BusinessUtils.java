package com.vallalia.sight.utils;

import android.text.TextUtils;

import com.vallalia.sight.utils.pay.PayUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Checks of what a user types in order and pay forms, and number formatting for prices.
 */
public class BusinessUtils {

    private static final Pattern MOBILE = Pattern.compile("1[0-9]{10}");
    private static final Pattern TELEPHONE = Pattern.compile("(0[0-9]{2,3}-?)?[0-9]{7,8}(-[0-9]{1,6})?");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*");
    private static final Pattern CARD_NO = Pattern.compile("[A-Za-z0-9]{5,20}");
    private static final Pattern ID_CARD_15 = Pattern.compile("[0-9]{15}");
    private static final Pattern ID_CARD_18 = Pattern.compile("[0-9]{17}[0-9Xx]");

    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CARD_CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Extension markers; what follows the first of them is not dialled.
     */
    private static final String[] EXTENSION_MARKS = {"转", "分机", "ext", "EXT", "Ext", "#", ",", "，", ";", "；"};

    private BusinessUtils() {
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * A mobile number, or a fixed line with an optional area code and extension such as
     * "010-12345678-123".
     */
    public static boolean checkTeleNumber(String phone) {
        if (phone == null) {
            return false;
        }
        String p = phone.trim();
        return MOBILE.matcher(p).matches() || TELEPHONE.matcher(p).matches();
    }

    /**
     * A mainland resident ID number: 15 digits (old form, with a valid birth date), or 17 digits
     * and a check character that matches the ISO 7064 MOD 11-2 sum.
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim();
        if (ID_CARD_15.matcher(id).matches()) {
            return DateTimeUtils.getCalendarByPattern("19" + id.substring(6, 12), "yyyyMMdd") != null;
        }
        if (!ID_CARD_18.matcher(id).matches()
                || DateTimeUtils.getCalendarByPattern(id.substring(6, 14), "yyyyMMdd") == null) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CARD_CHECKS[sum % 11];
    }

    /**
     * Another identity document's number (passport and the like): 5 to 20 letters or digits.
     */
    public static boolean checkCardNo(String cardNo) {
        return cardNo != null && CARD_NO.matcher(cardNo.trim()).matches();
    }

    public static boolean checkCreditCardNo(String creditCardNo) {
        return creditCardNo != null && PayUtils.checkCreditCardNo(creditCardNo);
    }

    public static boolean checkCVV2(String cvv2) {
        return cvv2 != null && PayUtils.checkCVV2(cvv2);
    }

    /**
     * Chinese characters only; a middle dot may join the parts of a transliterated name.
     */
    public static boolean checkChiness(String name) {
        return name != null && CHINESE.matcher(name.trim()).matches();
    }

    /**
     * At most two decimals, trailing zeros dropped: 100.0 gives "100", 45.50 gives "45.5".
     */
    public static String formatDouble2String(double value) {
        return new DecimalFormat("0.##").format(new BigDecimal(String.valueOf(value)));
    }

    /**
     * A price with two decimals: 80 gives "80.00".
     */
    public static String formatDoublePrice(double value) {
        return new DecimalFormat("0.00").format(new BigDecimal(String.valueOf(value)));
    }

    /**
     * The text as a price with two decimals; text that is not a number comes back unchanged
     * (null as "").
     */
    public static String formatDoublePrice(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return formatDoublePrice(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * The number in the text, or 0 when there is none.
     */
    public static double parseDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * a - b in decimal arithmetic, so 150.00 - 30.50 is exactly 119.5.
     */
    public static double sub(double a, double b) {
        return new BigDecimal(String.valueOf(a)).subtract(new BigDecimal(String.valueOf(b))).doubleValue();
    }

    /**
     * A "tel:" URI for the number without its extension and without a +86 prefix; for example
     * "010-12345678转123" gives "tel:01012345678".
     */
    public static String formatPhoneNumberIgnoreExtension(String phone) {
        String number = phone == null ? "" : phone;
        for (String mark : EXTENSION_MARKS) {
            int index = number.indexOf(mark);
            if (index > 0) {
                number = number.substring(0, index);
            }
        }
        return "tel:" + TelUtils.stripInterPrefix(number);
    }
}
