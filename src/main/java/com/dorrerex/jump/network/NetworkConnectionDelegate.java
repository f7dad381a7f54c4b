package com.dorrerex.jump.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.dorrerex.jump.logger.INetworkConnectionCallback;

/**
 * Checks for a network connection off the UI thread and reports the result to its callback. The
 * callback runs on the background thread, so the upload that follows a success stays off the UI
 * thread too.
 */
public class NetworkConnectionDelegate extends AsyncTask<Void, Void, Void> {

	private Context context;
	private INetworkConnectionCallback callback;

	public NetworkConnectionDelegate(Context context, INetworkConnectionCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			callback.onConnectionSuccess();
		} else {
			callback.onConnectionFailure();
		}
		return null;
	}
}
