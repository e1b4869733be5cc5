/*
 * Constant-less enum used as a static holder of phone-number helpers that keep only digits and
 * plus signs, then drop "+86"; null input returns null.
 */
package com.vallalia.sight.utils;

/**
 * 拨打电话时号码处理
 *
 */
public enum TelUtils {
	;
	public static boolean isISODigit(char c) {
		return (c >= '0' && c <= '9');
	}

	public static boolean isPlus(char c) {
		return (c == '+');
	}

	/**
	 * 剔除掉号码中的特殊字符，仅留数字和+号
	 */
	public static String stripNoDigit(final String inStr) {
		if (inStr == null) {
			return null;
		}

		int i = 0;
		char c;
		final int len = inStr.length();
		final StringBuilder sb = new StringBuilder(len);

		while (i < len) {
			c = inStr.charAt(i);
			if (isISODigit(c) || isPlus(c)) {
				sb.append(c);
			}
			i++;
		}

		return sb.toString();
	}

	/**
	 * 将号码(有可能带+86前缀)处理成可以供拨打的号码，在拨打前使用：
	 * 剔除非数字字符并去除+86
	 */
	public static String stripInterPrefix(String number) {
		if (number == null) {
			return null;
		}

		number = stripNoDigit(number);
                // Example: "+86 (10) 1234" becomes "+86101234" and then "101234"; replace removes
                // every "+86", not only a leading one.
                if(number.startsWith("+86")){
                    number=number.replace("+86", "");
                }

		return number;
	}
}
