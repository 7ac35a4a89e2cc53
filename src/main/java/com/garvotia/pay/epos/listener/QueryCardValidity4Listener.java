/*
 * Callbacks for a validity query: failure carries a string, success carries nothing.
 */
package com.garvotia.pay.epos.listener;

public abstract interface QueryCardValidity4Listener
{
	public abstract void onQueryCardValidity4Failure(String paramString);

	public abstract void onQueryCardValidity4Success();
}
