/*
 * Callback pair for an HTTP call's parsed result or error message.
 */
package com.evdabex.shared.connection;

public interface HttpCallListener
{

	public void onSuccess( final Object object );

	public void onError( final String msg );

}
