/*
 * Callback for a login attempt: success, or failure with the server's message.
 */
package com.garvotia.login.listener;

public interface LoginCallbackListener {
	public void onLoginSuccess();

	public void onLoginFailure(String failure);
}
