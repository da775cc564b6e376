/*
 * A lazily created singleton holding one pinyin output format. The constructor configures the
 * format once and every getSpelling call reuses it. getInstance is synchronized so that concurrent
 * first calls still build a single instance.
 */
package com.jalvaza.launcher3d.config;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin lookups for app search: the lower-case, toneless pinyin of a Chinese character.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private ConfigManager() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so the readings are plain ASCII letters.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * The first pinyin reading of the first character, e.g. "wei"; a character without a reading
     * is returned as it is.
     */
    public String getSpelling(String oneChar) {
        if (oneChar == null || oneChar.length() == 0) {
            return "";
        }
        try {
            // Only the first character is converted; for a character with several readings, the
            // first one is taken.
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(oneChar.charAt(0), format);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        // Reached when pinyin4j has no reading (null for a non-Chinese character) or on a format
        // error. The whole input string comes back, not just its first character.
        return oneChar;
    }
}
