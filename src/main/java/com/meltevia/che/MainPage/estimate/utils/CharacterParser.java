/*
 * Turns a string into pinyin letters one character at a time through a single shared instance; the
 * city picker takes the first letter of the result as its group key.
 */
package com.meltevia.che.MainPage.estimate.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音（pinyin4j），用于品牌 A-Z 分组
 */
public class CharacterParser {

    private static CharacterParser sInstance = new CharacterParser();

    public static CharacterParser getInstance() {
        return sInstance;
    }

    /**
     * 每个汉字换成它的第一个读音（不带声调），其他字符不变，如 "宝马X5" -> "baomaX5"
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            // pinyin4j gives tone-numbered readings such as "bao3", so the digit is removed; a
            // null or empty result keeps the character itself.
            sb.append(pinyin == null || pinyin.length == 0 ? String.valueOf(c) : pinyin[0].replaceAll("[0-9]", ""));
        }
        return sb.toString();
    }
}
