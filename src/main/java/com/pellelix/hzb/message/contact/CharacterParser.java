package com.pellelix.hzb.message.contact;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音（不带声调、小写、无空格），如 "张三" 转为 "zhangsan"；非汉字原样保留
 */
public class CharacterParser {
    private static CharacterParser instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        return transliterator.transliterate(chs).replace(" ", "").toLowerCase(Locale.US);
    }
}
