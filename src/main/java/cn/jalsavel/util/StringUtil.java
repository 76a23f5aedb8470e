/*
 * Lenient converters for loosely typed values from parsed JSON. They return null, or "" from
 * getString, instead of throwing on missing or malformed input.
 */
package cn.jalsavel.util;

/**
 * JSON Map 里取值的转换：值缺失（null）时 getString 得 ""，其余得 null；数字也可以是数字字符串
 */
public class StringUtil {

	public static String getString(Object value) {
		return value == null ? "" : value.toString();
	}

	public static Integer getInteger(Object value) {
		if (value instanceof Number) {
			// Numbers are truncated, so 3.7 gives 3.
			return ((Number) value).intValue();
		}
		try {
			// Strings are trimmed before parsing: " 12 " gives 12, while "abc" or a blank string
			// gives null.
			return isEmpty(getString(value)) ? null : Integer.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static Long getLong(Object value) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return isEmpty(getString(value)) ? null : Long.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static Boolean getBoolean(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue() != 0;
		}
		// Only "true" in any case, or "1", counts as true. Other non-blank text is false, and
		// blank or null gives null.
		return isEmpty(getString(value)) ? null : Boolean.valueOf("true".equalsIgnoreCase(value.toString().trim()) || "1".equals(value.toString().trim()));
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}
}
