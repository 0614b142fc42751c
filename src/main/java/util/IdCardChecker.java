/*
 * Runs the checks in a fixed order and returns the first failing message. A number reaches the
 * checksum only after passing the length, pattern and birth date checks.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland resident ID number: 18 characters (17 digits and a check character, 0-9 or
 * X), a real birth date not in the future, and the check character of GB 11643.
 */
public class IdCardChecker {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * Returns "true" for a valid number, otherwise the message to show.
     */
    public static String check(String idNumber) {
        // Null counts as empty and fails the length check. Trimming and upper-casing let a
        // lower-case x and surrounding spaces pass.
        String id = idNumber == null ? "" : idNumber.trim().toUpperCase(Locale.US);
        if (id.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        if (!id.matches("\\d{17}[\\dX]")) {
            return "身份证号码格式不正确";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects impossible dates such as 20230230 instead of rolling them
        // over into the next month.
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date())) {
                return "身份证生日无效";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Each of the first 17 digits is multiplied by its weight and summed, and sum mod 11 picks
        // the expected last character. For example, a sum of 189 gives 189 % 11 = 2, which selects
        // 'X'.
        if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
            return "身份证号码校验位不正确";
        }
        return "true";
    }
}
