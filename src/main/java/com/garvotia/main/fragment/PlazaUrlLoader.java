/*
 * Runnable that loads the fragment's fullUrl into the fragment's web view when run.
 */
package com.garvotia.main.fragment;

class PlazaUrlLoader implements Runnable {
	final ApplicationPlazaFragment fragment;
	PlazaUrlLoader(final ApplicationPlazaFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		fragment.webView.loadUrl(fragment.fullUrl);
	}
}
