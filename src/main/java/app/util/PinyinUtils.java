/*
 * A lazily created singleton holding one ICU Transliterator; toPinyin runs text through its three
 * chained transforms.
 */
package app.util;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into lower-case pinyin without tones (other Latin text passes through), for
 * sorting names by letter.
 */
public class PinyinUtils {

    private static PinyinUtils instance;

    /**
     * Han-Latin gives pinyin with tone marks, Latin-ASCII turns marked letters into plain ones,
     * and Lower lower-cases the result. android.icu needs API level 24.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    /**
     * synchronized, so two first callers can't create two instances.
     */
    public static synchronized PinyinUtils getInstance() {
        if (instance == null) {
            instance = new PinyinUtils();
        }
        return instance;
    }

    public String toPinyin(String text) {
        return transliterator.transliterate(text);
    }
}
