/*
 * Money helpers on BigDecimal that fix each result to a set scale with a chosen rounding mode,
 * plus a parser that turns a dotted three-part version string into one comparable number. Every
 * method returns a new value.
 */
package com.garvotia.base.tools;

import java.math.BigDecimal;

/**
 * bigdecimal运算
 */
public class BigDecimalTools {
    /**
     * @param totalMoney 总金额
     * @param money 当前次交易的金额总和
     * @return
     */
    public static BigDecimal addMoney(BigDecimal totalMoney, BigDecimal money) {
        //截位的加
        totalMoney = totalMoney.add(money).setScale(2, BigDecimal.ROUND_DOWN);
        return totalMoney;
    }

    /**
     * Same arithmetic as addMoney: the sum is cut toward zero at two decimals.
     */
    public static BigDecimal maximumMoney(BigDecimal totalMoney, BigDecimal money) {
        //截位的加
        totalMoney = totalMoney.add(money).setScale(2, BigDecimal.ROUND_DOWN);
        return totalMoney;
    }

    public static BigDecimal feeMoney(BigDecimal money, BigDecimal deduction, BigDecimal rate) {
        //进位的减后乘
        money = money.subtract(deduction).multiply(rate).setScale(2, BigDecimal.ROUND_UP);
        return money;
    }

    public static BigDecimal rechargeFeeMoney(BigDecimal bigMoney, BigDecimal bigRateO, String opt) {
        int format = BigDecimal.ROUND_HALF_UP;
        int scale = 2;
        // With "1" the fee rounds up to one decimal and with "2" up to whole units; any other
        // value rounds half-up to cents. For example, 123.45 * 0.006 = 0.7407 gives 0.8, 1 or
        // 0.74. A null opt throws.
        if (opt.equals("1")) {
            format = BigDecimal.ROUND_UP;
            scale = 1;
        } else if (opt.equals("2")) {
            format = BigDecimal.ROUND_UP;
            scale = 0;
        }
        BigDecimal feeMoney = bigMoney.multiply(bigRateO).setScale(scale, format);
        // 手续费不超过金额本身
        if (feeMoney.compareTo(bigMoney) > 0) {
            feeMoney = bigMoney;
        }
        return feeMoney;
    }

    public static BigDecimal rechargeAmount(BigDecimal bigMoney, BigDecimal bigFeeMoney) {
        // No rounding is applied; the scale follows BigDecimal subtraction.
        bigMoney = bigMoney.subtract(bigFeeMoney);
        return bigMoney;
    }

    public static BigDecimal getVersionCode(String key){
        String[] split = key.split("\\.");
        // "1.2.3" gives 1000 + 200 + 3 = 1203; fewer than three parts throws
        // ArrayIndexOutOfBoundsException and extra parts are ignored.
        BigDecimal versionCode = new BigDecimal(split[0]).multiply(new BigDecimal("1000")).add(new BigDecimal(split[1]).multiply(new BigDecimal("100"))).add(new BigDecimal(split[2]));
        return versionCode;
    }
}
