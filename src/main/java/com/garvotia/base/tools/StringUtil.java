/*
 * Checks and reshapes user-entered text: it moves a field's cursor to the end, shows the last four
 * card digits, validates a name, ID, phone and code form, tests password shape, and strips
 * characters that are not Latin letters or CJK ideographs U+4E00 to U+9FA5.
 */
package com.garvotia.base.tools;

import android.text.Selection;
import android.text.Spannable;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static void editText(EditText editText) {
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    public static String getSubString(String bankCard) {
        String subStr = bankCard;
        // Returns only the last four characters when the input is longer than four; shorter or
        // empty input comes back unchanged.
        if (!com.garvotia.tools.encrypt.StringUtil.isEmpty(bankCard) && bankCard.length() > 4) {
            subStr = bankCard.substring(bankCard.length() - 4, bankCard.length());
        }
        return subStr;
    }

    public static String isEditContext(String nameStr, String idNumberStr, String phoneNumberStr,
            String vidateCodesStr) {
        if (com.garvotia.tools.encrypt.StringUtil.isEmpty(nameStr)) {
            return "姓名不能为空";
        } else if (isEditTextName(nameStr)) {
            return "姓名输入框只允许输入汉字和英文";
        } else if (com.garvotia.tools.encrypt.StringUtil.isEmpty(idNumberStr)) {
            return "身份证号码不能为空";
        } else if (idNumberStr.length() != 18) {
            return "请正确填写身份证号码";
        } else if (com.garvotia.tools.encrypt.StringUtil.isEmpty(phoneNumberStr)) {
            return "手机号码不能为空";
        } else if (phoneNumberStr.length() < 11) {
            return "手机号码有误，请重新输入";
        } else if (com.garvotia.tools.encrypt.StringUtil.isEmpty(vidateCodesStr)) {
            return "验证码不能为空";
        } else {
            return null;
        }
    }

    public static boolean isEditTextName(String str) {
        // True means the name is invalid: it contains at least one character outside Latin letters
        // and that ideograph range.
        String regEx = "[^a-zA-Z\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    public static boolean isPwd(String inputStr) {
        // Accepts 6 to 20 characters from letters, digits and the listed symbols, and the
        // lookahead rejects all-digit input, e.g. 123456 fails but abc123 passes.
        String regex = "^(?=.*?[^0-9])[a-zA-Z0-9`~!@#$%^&*()_+=|{}':;',\\[\\].<>]{6,20}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(inputStr);
        return m.find();
    }

    public static String replaceTrackF(String str) {
        String upper = str.toUpperCase();
        // Only one trailing F is removed after upper-casing, so 12ff becomes 12F.
        if (upper.endsWith("F")) {
            upper = upper.substring(0, upper.length() - 1);
        }
        return upper;
    }

    public static String stringFilterEdit(String str) {
        String regEx = "[^a-zA-Z\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
