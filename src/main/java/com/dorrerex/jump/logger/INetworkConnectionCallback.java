/*
 * Reports whether a network connection attempt succeeded or failed.
 */
package com.dorrerex.jump.logger;

public interface INetworkConnectionCallback {
	
	public void onConnectionSuccess();
	
	public void onConnectionFailure();

}
