package com.newland.mtype.module.common.swiper;

public class SwipResult {

	private final SwipResultType rsltType;
	private final byte[] secondTrackData;
	private final byte[] thirdTrackData;
	private final Account account;

	public SwipResult(SwipResultType rsltType, byte[] secondTrackData, byte[] thirdTrackData, Account account) {
		this.rsltType = rsltType;
		this.secondTrackData = secondTrackData;
		this.thirdTrackData = thirdTrackData;
		this.account = account;
	}

	public SwipResultType getRsltType() {
		return rsltType;
	}

	public byte[] getSecondTrackData() {
		return secondTrackData;
	}

	public byte[] getThirdTrackData() {
		return thirdTrackData;
	}

	public Account getAccount() {
		return account;
	}
}
