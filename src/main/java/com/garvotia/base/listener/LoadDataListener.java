/*
 * Callbacks to reload two views after data loads, or to report a failure message with an error
 * code.
 */
package com.garvotia.base.listener;

public interface LoadDataListener {

	public void onReloadVasView();

	public void onReloadTasView();

	public void onDataLoadingFailure(String msg, int errorCode);
}
