/*
 * Measures text by a display length in which ASCII letters and digits count 1 and every other char
 * counts 2. An InputFilter uses that measure to cap editable text: it truncates input that would
 * go over the cap and shows a toast.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.norviza.clubprogram.application.MyApplication;

public class TextLengthUtils {
    /**
     * Also treats the literal text "null" as empty.
     */
    public static boolean isEmptyOrNull(String s) {
        return TextUtils.isEmpty(s) || s.equals("null");
    }

    /**
     * 计算显示长度：英文字母和数字计1，其他字符计2
     */
    public static int getDisplayLength(String sequence) {
        // Example: "ab中1" counts 1+1+2+1 = 5. Each char is counted separately, so a character
        // stored as a surrogate pair, such as most emoji, counts 4. Character.isDigit also accepts
        // non-ASCII digits, and those count 1.
        if (sequence == null || sequence.isEmpty()) {
            return 0;
        }
        float length = 0f;
        for (char character: sequence.toCharArray()) {
            if ((character >= 'a' && character <= 'z') ||
                    (character >= 'A' && character <= 'Z') ||
                    Character.isDigit(character)) {
                length += 1.0f; // 英文字母或数字，长度+1
            } else {
                length += 2.0f; // 中文或其他非英文、非数字字符，长度+2
            }
        }
        return (int) Math.ceil(length);
    }

    /**
     * 按显示长度限制输入框可输入的字数
     */
    public static class MaxLengthFilter implements InputFilter {
        int maxLength;//最多可输入的显示长度
        String chineseRegex = "[\\u4e00-\\u9fa5]";//中文正则
        public MaxLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The length the field keeps once the replaced range dest[dstart, dend) is taken out.
            int originalLength = getDisplayLength(dest.toString())
                    - getDisplayLength(dest.subSequence(dstart, dend).toString());
            int inputLength = getDisplayLength(source.toString());
            if (originalLength + inputLength > maxLength) {
                ClubUtils.showToast(MyApplication.getInstance().getApplicationContext(), "字数超过限制");
                int maxInput = maxLength - originalLength;
                if (maxInput <= 0) {//如果能输入的字数小于等于0个， 则不可输入
                    return "";
                }
                //如果能输入的字数小于新输入的字数，则根据字数输入新输入的字符串
                for (int i = 1; i <= source.length(); i++) {
                    CharSequence subSequence = source.subSequence(0, i);
                    String sub = subSequence.toString();
                    if (getDisplayLength(sub) > maxInput) {
                        source = source.subSequence(0, i - 1);
                        break;
                    }
                }
            }
            // Returning source unchanged accepts the edit as typed.
            return source;
        }
    }
}
