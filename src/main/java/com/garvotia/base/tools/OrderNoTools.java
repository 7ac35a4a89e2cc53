/*
 * Builds an 18-digit order number: 12 digits of the current time as yyMMddHHmmss followed by 6
 * digits from a new Random. Numbers made within the same second share the first 12 digits and
 * differ only in the random tail.
 */
package com.garvotia.base.tools;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 工具类用来生成 唯一订单号
 */
@SuppressLint("SimpleDateFormat")
public class OrderNoTools {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyMMddHHmmss");

    public static String getOrderNo() {
        return dateFormat.format(new Date()).toString() + generateRandomDigits();

    }

    /***
     * 生成6位随机数字
     */
    private static String generateRandomDigits() {
        Random rnd = new Random();
        int len = 6;
        StringBuilder salt = new StringBuilder();
        for (int i = 0; i < len; i++) {
            salt.append(rnd.nextInt(10));
        }
        return salt.toString();
    }
}
