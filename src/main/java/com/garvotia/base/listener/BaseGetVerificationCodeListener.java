/*
 * Callbacks for requesting a verification code and for submitting it, each with a success and a
 * failure method; failures carry an error string.
 */
package com.garvotia.base.listener;

public interface BaseGetVerificationCodeListener {
	
	public void onSearchFailure(String error);

	public void onSearchSuccess(String Success);
	
	public void onSubmitVerificationCodeSuccess();
	
	public void onSubmitVerificationCodeFailure(String error);
	
	

}
