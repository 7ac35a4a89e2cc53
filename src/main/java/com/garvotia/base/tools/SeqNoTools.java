/*
 * Masks card, ID and phone numbers for display, pulls four-character codes out of text, and issues
 * six-digit sequence numbers that wrap after 999999, kept either in the cached POS record or in
 * slot 0 of the device's custom info.
 */
package com.garvotia.base.tools;

import android.content.Context;

import com.garvotia.pay.epos.entity.PosCatch;
import com.cylalix.mpos.api.DeviceApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeqNoTools {
    static int maxSeqNo = 999999;

    public static boolean containsSpecialChar(String str) {
        // True if the string holds any of these ASCII or full-width punctuation marks or a space.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？  ]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    public static String getCardString(String cardNo) {
        String cardString = cardNo;
        // Blank values, or values shorter than 11 characters, are returned as given; longer values
        // keep only their first six and last four characters.
        if (!com.garvotia.tools.encrypt.StringUtil.isBlank(cardNo) && cardNo.length() >= 11) {
            cardString = cardNo.substring(0, 6) + "****" + cardNo.substring(cardNo.length() - 4);
        }
        return cardString;
    }

    public static String getCredCodeString(String credCode) {
        String credCodeString = credCode;
        // Same masking, applied only from 18 characters up.
        if (!com.garvotia.tools.encrypt.StringUtil.isBlank(credCode) && credCode.length() >= 18) {
            credCodeString = credCode.substring(0, 6) + "****" + credCode.substring(credCode.length() - 4);
        }
        return credCodeString;
    }

    // Returns the last four-character run of digits/dots found in the text
    public static String getDynamicPassword(String text) {
        // Runs of any other length are skipped, so text with no four-character run yields an empty
        // string.
        String password = "";
        Pattern p = Pattern.compile("[0-9\\.]+");
        Matcher m = p.matcher(text);
        while (m.find()) {
            if (m.group().length() == 4) {
                password = m.group();
            }
        }
        return password;
    }

    public static String getPhoneNumberString(String phoneNumer) {
        String PhoneNumberString = phoneNumer;
        if (!com.garvotia.tools.encrypt.StringUtil.isBlank(phoneNumer) && phoneNumer.length() >= 11) {
            // Keeps the first three and last four characters, e.g. 13812345678 becomes
            // 138****5678.
            PhoneNumberString = phoneNumer.substring(0, 3) + "****" + phoneNumer.substring(phoneNumer.length() - 4);
        }
        return PhoneNumberString;
    }

    public static String getSeqNo(Context context, String deviceName) {
        StringBuilder sb = new StringBuilder();
        PosCatch posCatch = CacheUtil.getPosCatchBySn(context, deviceName);
        String TYseqnoStr = posCatch.getSerialNo();
        // An empty stored serial counts as 0; at 999999 it wraps to 0 before the increment, so
        // stored 999999 yields 000001 and stored 5 yields 000006.
        int TYseqno = Integer.parseInt(TYseqnoStr.equals("") ? "0" : TYseqnoStr);
        if (TYseqno == maxSeqNo) {
            TYseqno = 0;
        }
        // A stored value above 999999 is neither incremented nor saved, and is returned as it is.
        if (TYseqno < maxSeqNo) {
            TYseqno++;
            posCatch.setSerialNo(String.valueOf(TYseqno));
            CacheUtil.setPosCatch(context, posCatch);
        }
        // Left-pads with zeros to the width of maxSeqNo, which is six digits.
        int addLen = String.valueOf(maxSeqNo).length() - String.valueOf(TYseqno).length();
        sb.append(String.valueOf(TYseqno));

        for (int i = 0; i < addLen; i++) {
            sb.insert(0, "0");
        }
        return sb.toString();
    }

    public static String getTYSeqNo(DeviceApi deviceApi) {

        String TYseqnoStr = deviceApi.getCusInfo(0);
        // Uses the same wrap and increment rule as getSeqNo, but the counter lives in the device's
        // custom info slot 0 and is written back zero-padded to six digits.
        int TYseqno = Integer.parseInt(com.garvotia.tools.encrypt.StringUtil.isEmpty(TYseqnoStr) ? "0" : TYseqnoStr);
        if (TYseqno == maxSeqNo) {
            TYseqno = 0;
        }
        if (TYseqno < maxSeqNo) {
            TYseqno++;
            deviceApi.updateCusInfo(0, ISOUtil.zeropad(TYseqno, 6));
        }
        return ISOUtil.zeropad(TYseqno, 6);
    }

}
