/*
 * Callback for loading app configuration: the parsed AppConfig, or a failure message.
 */
package com.garvotia.login.listener;

import com.garvotia.base.entity.AppConfig;

public interface WelcomeCallbackListener {
	public void onWelcomeSuccess(AppConfig config);

	public void onWelcomeFailure(String failure);
}
