/*
 * Splits text into grapheme tokens and counts them, in total or grouped by whether a token starts
 * with a Korean character. The default methods hand `this` to static helpers, so an implementor
 * that overrides parseTokens or isHangulChar changes every count built on them. All implementors
 * share one EmojiTextSplitter kept in KoreanTokenizerHolder, and the Korean test uses the char
 * range returned by KoreanRangeHolder.getRange.
 */
package com.galtedor.vana.ui.user;

import com.galtedor.vana.ui.widget.AutoTypeTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.ranges.CharRange;
import kotlin.text.StringsKt;

public interface KoreanTokenizer {
    public static final KoreanTokenizerHolder holder = KoreanTokenizerHolder.INSTANCE;

    public static final class KoreanTokenizerDefaults {
        /**
         * A token counts when its first character is in the Korean range; an empty token has no
         * first character and is skipped. For example, ["가","a","😀"] gives 1.
         */
        public static int countHangulTokens(KoreanTokenizer koreanTokenizer, List<String> list) {
            Collection<Object> arrayList = new ArrayList<>();
            for (Object element : list) {
                if (koreanTokenizer.isHangulChar(StringsKt.firstOrNull((String) element))) {
                    arrayList.add(element);
                }
            }
            return arrayList.size();
        }

        /**
         * A null character, which comes from an empty token, is never treated as Korean.
         */
        public static boolean isHangulChar(KoreanTokenizer koreanTokenizer, Character c) {
            CharRange range = AutoTypeTextView.EmojiTextSplitter.KoreanRangeHolder.getRange();
            return c != null && range.contains(c.charValue());
        }

        /**
         * This is the complement of countHangulTokens, so empty tokens count here. For
         * ["가","a","😀"] it gives 2, and the two counts always add up to the list size.
         */
        public static int countNonHangulTokens(KoreanTokenizer koreanTokenizer, List<String> list) {
            Collection<Object> arrayList = new ArrayList<>();
            for (Object element : list) {
                if (!koreanTokenizer.isHangulChar(StringsKt.firstOrNull((String) element))) {
                    arrayList.add(element);
                }
            }
            return arrayList.size();
        }

        /**
         * Null input is split as an empty string; the result is whatever the shared splitter
         * returns.
         */
        public static List<String> parseTokens(KoreanTokenizer koreanTokenizer, CharSequence charSequence) {
            AutoTypeTextView.EmojiTextSplitter emojiTextSplitter = KoreanTokenizerHolder.parser;
            String text = charSequence != null ? charSequence.toString() : null;
            if (text == null) {
                text = "";
            }
            return emojiTextSplitter.splitGraphemes(text);
        }

        /**
         * Counts every grapheme token, so "가a😀" gives 3.
         */
        public static int countTokens(KoreanTokenizer koreanTokenizer, CharSequence charSequence) {
            return koreanTokenizer.parseTokens(charSequence != null ? charSequence : "").size();
        }
    }

    /**
     * Holds the single splitter that every implementor shares; the splitter is created once, when
     * this class is initialised.
     */
    public static final class KoreanTokenizerHolder {
        static final KoreanTokenizerHolder INSTANCE = new KoreanTokenizerHolder();
        private static final AutoTypeTextView.EmojiTextSplitter parser = new AutoTypeTextView.EmojiTextSplitter();

        private KoreanTokenizerHolder() {
        }
    }

    /**
     * Each default passes `this`, so the counters call back through the implementor's own
     * isHangulChar and parseTokens.
     */
    default int countHangulTokens(List<String> list) {
        return KoreanTokenizerDefaults.countHangulTokens(this, list);
    }

    default int countNonHangulTokens(List<String> list) {
        return KoreanTokenizerDefaults.countNonHangulTokens(this, list);
    }

    default int countTokens(CharSequence charSequence) {
        return KoreanTokenizerDefaults.countTokens(this, charSequence);
    }

    default boolean isHangulChar(Character ch) {
        return KoreanTokenizerDefaults.isHangulChar(this, ch);
    }

    default List<String> parseTokens(CharSequence charSequence) {
        return KoreanTokenizerDefaults.parseTokens(this, charSequence);
    }
}
