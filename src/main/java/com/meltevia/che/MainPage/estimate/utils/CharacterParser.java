package com.meltevia.che.MainPage.estimate.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母（按 GB2312 一级汉字的拼音排序区间），用于品牌 A-Z 分组
 */
public class CharacterParser {

    // 各声母在 GB2312 中的起始区位码，与 LETTERS 一一对应
    private static final int[] BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z', 'z'};

    private static CharacterParser sInstance = new CharacterParser();

    public static CharacterParser getInstance() {
        return sInstance;
    }

    /**
     * 每个汉字换成拼音首字母，其他字符不变，如 "宝马X5" -> "bmX5"
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            sb.append(initial(c));
        }
        return sb.toString();
    }

    private char initial(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (bytes.length != 2) {
            return c;
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        if (code < BOUNDS[0] || code >= BOUNDS[BOUNDS.length - 1]) {
            return c;
        }
        for (int i = BOUNDS.length - 2; i >= 0; i--) {
            if (code >= BOUNDS[i]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
