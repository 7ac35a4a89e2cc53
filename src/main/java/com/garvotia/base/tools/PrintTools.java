/*
 * Builds the plain-text bodies of the two receipt copies of a card sale, the merchant stub and the
 * cardholder stub. Both public methods wrap the same detail block from buildTransactionDetails in
 * their own header, hotline line and dashed rules, so a field change there shows on both copies.
 * The detail block takes the merchant name and ID from CacheUtil, numbers and amount from the
 * TradeRes, and swipe type, expiry and chip data from the PmSwipResult.
 */
package com.garvotia.base.tools;

import android.content.Context;

import com.garvotia.pay.epos.entity.PmSwipResult;
import com.garvotia.pay.epos.entity.TradeRes;

public class PrintTools {
    /**
     * Merchant copy: of the two copies, only this one ends with a signature caption under a plain
     * dashed rule, followed by seven blank lines.
     */
    public static String merchantCopyText(TradeRes tr, PmSwipResult psr ,
            Context context) {
        StringBuffer sb = new StringBuffer();
        sb.append("\n" + "\t     POS签购单");
        sb.append("\n" + "\t\t\t\t商户存根\n");
        sb.append(buildTransactionDetails(tr,psr,context));
        sb.append("热线电话：400-000-0000"+ "\n");
        sb.append("--------------------------------"
                + "\n");
        sb.append("持卡人签名(CARDHOLDER SIGNATURE)"+ "\n");
        sb.append("\n\n\n\n\n\n\n");
        return sb.toString();
    }
    /**
     * Shared body of both copies, written as a label line followed by its value for each field;
     * only a swipe type equal to ICCARD (case-sensitive) gets the /I suffix and the chip data
     * block, and any other type prints as /S.
     */
    private static String buildTransactionDetails(TradeRes tradeRes,  PmSwipResult psr,
            Context context) {
        StringBuffer sb = new StringBuffer();
        sb.append("--------x---------------x-------"+ "\n");
        sb.append("商户名称(MERCHANT NAME)："+ "\n");	
        // User info is fetched again for the operator line below, so the two lines come from two
        // separate CacheUtil calls.
        sb.append(CacheUtil.getUserInfoFromServer(
				context).getComName()+"\n");
        sb.append("终端编号(TERMINAL NO.)：" + tradeRes.getDeviceID() + "\n");
        sb.append("操作员号(OPERATOR NO.)："
        		+ CacheUtil.getUserInfoFromServer(
        				context).getComId() + "\n");
        
        // The expiry line is left out entirely when the card result has a blank expiry date.
        if (!com.garvotia.tools.encrypt.StringUtil.isBlank(psr.getCardExpirationDate())){
           sb.append("有效期(EXP.DATE)：" + psr.getCardExpirationDate() + "\n");
        }
        sb.append("卡号(CARD NO.)："+ "\n");
        if(psr.getSwipType().equals("ICCARD")){
        	// The card number is masked to its first six and last four digits, e.g.
        	// 6222021234567890 prints as 622202****7890.
        	sb.append(SeqNoTools.getCardString(tradeRes.getCardno()) + "  /I" + "\n");
        }else{
        	sb.append(SeqNoTools.getCardString(tradeRes.getCardno()) + "  /S" + "\n");
        }
        sb.append("交易类型(TRANS TYPE)："+ "\n");
        sb.append("消费"+ "\n");
        sb.append("批次号(BATCH NO.)："+ tradeRes.getBatchNo()
                + "\n");
        sb.append("凭证号(VOUCHER NO.)："
                + tradeRes.getSeqNo() + "\n");
       // A blank authorisation number is printed as six zeros rather than an empty field.
       if (com.garvotia.tools.encrypt.StringUtil.isBlank(tradeRes.getAuthNo())){
           sb.append("授权码(AUTH NO.)：" + "000000"
                   + "\n");
        }else{
            sb.append("授权码(AUTH NO.)："
        		+ tradeRes.getAuthNo() + "\n");
        
        }
        sb.append("参考号(REFER NO.)："
                + tradeRes.getSystemNO() + "\n");
        sb.append("日期时间(DATE/TIME)："+ "\n");
        // Date and time are joined into one string, date first, before DateUtil formats them.
        sb.append(DateUtil.parse8583Date(tradeRes.getTradeDate()+tradeRes.getTradeTime()) +"\n");
        sb.append("金额(AMOUNT)："+ "\n");
        sb.append("RMB："+tradeRes.getTradeMoney().toString()+ "\n");
        // Chip-card values from the IC card result are printed one per labelled line under a
        // reference heading.
        if (psr.getSwipType().equals("ICCARD")){
            sb.append("备注(REFERENCE)："+ "\n");
            sb.append("ARQC："+psr.getIcCardResult().getAppCryptogram()+ "\n");
            sb.append("TVR："+psr.getIcCardResult().getTerminalVerificationResults()+ "\n");
            sb.append("CSN："+psr.getIcCardResult().getCardSequenceNumber()+ "\n");
            sb.append("AID："+psr.getIcCardResult().getAid()+ "\n");
            sb.append("TSI："+psr.getIcCardResult().getTransaction_status_information()+ "\n");
            sb.append("ATC："+psr.getIcCardResult().getAdditionalTerminalCapabilities()+ "\n");
            sb.append("APPLAB："+psr.getIcCardResult().getApplication_label()+ "\n");
            sb.append("APPNAME："+psr.getIcCardResult().getApp_preferred_name()+ "\n");
            sb.append("UNPR NUM："+psr.getIcCardResult().getUnpredictableNumber()+ "\n");
            sb.append("AIP："+psr.getIcCardResult().getApplicationInterchangeProfile()+ "\n");
            sb.append("CVM："+psr.getIcCardResult().getCvmRslt()+ "\n");
            sb.append("IAD："+psr.getIcCardResult().getIssuerApplicationData()+ "\n");
            sb.append("TermCap："+psr.getIcCardResult().getTerminal_capabilities()+ "\n");
        }
        return sb.toString();
    }
    /**
     * Cardholder copy: it starts with a cut line and blank lines above its header, and has no
     * signature caption.
     */
    public static String cardholderCopyText(TradeRes tr, PmSwipResult psr ,
            Context context) {
        StringBuffer sb = new StringBuffer();
        sb.append("--------x---------------x-------"
                + "\n\n\n\n\n");
        sb.append("\n" + "\t     POS签购单");
        sb.append("\n" + "\t\t\t\t持卡人存根\n");
        sb.append(buildTransactionDetails(tr,psr,context));
        sb.append("热线电话：400-000-0000"+ "\n");
        sb.append("--------x---------------x-------"
                + "\n");
        sb.append("\n\n\n\n\n\n\n");
        return sb.toString();
    }
}
