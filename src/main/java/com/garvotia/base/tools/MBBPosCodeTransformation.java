/*
 * Maps a card reader transaction result to a Chinese message: one method takes the
 * WisePadController enum, the other the EmvSwipeController enum, and both give the same text for
 * TERMINATED, DECLINED, CAPK_FAIL, APPLICATION_BLOCKED and ICC_CARD_REMOVED. Any other value
 * reaches the default branch, which appends the enum constant's name to 交易失败.
 */
package com.garvotia.base.tools;

import com.bbpos.emvswipe.EmvSwipeController;
import com.bbpos.wisepad.WisePadController;

/**
 * BBPOS交易结果码转换
 * 
 *
 */
public class MBBPosCodeTransformation {
	public static String getCodeBBPOS(WisePadController.TransactionResult result) {
		String msg;
		// A null result throws NullPointerException here.
		switch (result) {
			case TERMINATED:
				msg="交易终止或取消操作";
				break;
			case DECLINED:
				msg="交易被拒绝";
				break;
			case CAPK_FAIL:
				msg="CAPK密钥错误";
				break;
			case APPLICATION_BLOCKED:
				msg="卡己经被封锁,不能使用";
				break;
			case ICC_CARD_REMOVED:
				msg="卡在交易中途被取走,未能完成交易";
				break;
			default:
				msg="交易失败"+result.toString();
				break;
		}
		return msg;
	}
	/**
	 * MI1210交易结果码转换
	 */
	public static String getCodeMI1210(EmvSwipeController.TransactionResult emvResult) {
		String msg;
		switch (emvResult) {
			case TERMINATED:
				msg="交易终止或取消操作";
				break;
			case DECLINED:
				msg="交易被拒绝";
				break;
			case CAPK_FAIL:
				msg="CAPK密钥错误";
				break;
			case APPLICATION_BLOCKED:
				msg="卡己经被封锁,不能使用";
				break;
			case ICC_CARD_REMOVED:
				msg="卡在交易中途被取走,未能完成交易";
				break;
			default:
				msg="交易失败"+emvResult.toString();
				break;
		}
		return msg;
	}
}
