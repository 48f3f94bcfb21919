/*
 * Handles the WebView's browser-chrome callbacks for the owning HvWebView. It answers JavaScript
 * alert and confirm calls, and geolocation requests, with native AlertDialogs built on
 * owner.context. It also grows database quota on demand and forwards page titles to the owner's
 * titleListener. Every dialog is non-cancellable, so the page's pending request is settled only
 * through one of its buttons.
 */
package com.galnovio.wonderfie.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import com.galnovio.wonderfie.log.Logger;

final class HvWebChromeClient extends WebChromeClient {

	/**
	 * Shared by every callback below: it supplies the dialog context and the title listener.
	 */
	final HvWebView owner;

	HvWebChromeClient(HvWebView owner) {
		this.owner = owner;
	}

	@Override
	public final void onExceededDatabaseQuota(String url,
			String databaseIdentifier, long currentQuota,
			long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		// Grants twice the estimated size and ignores currentQuota, so a request estimating 5 MB
		// gets a 10 MB quota.
		quotaUpdater.updateQuota(2 * estimatedSize);
	}

	@Override
	public final void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		final String requestOrigin = origin;
		final GeolocationPermissions.Callback permissionCallback = callback;
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				owner.context);

		builder.setTitle("Location");
		builder.setMessage(origin + " wants to use your location.");
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The third argument is retain=false, so the answer covers this request
						// only and the prompt can appear again for the same origin.
						permissionCallback.invoke(requestOrigin, true, false);
					}
				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						permissionCallback.invoke(requestOrigin, false, false);
					}
				});
		builder.setCancelable(false);

		builder.create();
		builder.show();

		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				owner.context);

		builder.setTitle("Alert");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok,
				new JsConfirmOkListener(this, result));
		builder.setCancelable(false);

		builder.create();
		builder.show();
		// Returning true tells WebView that the client shows the dialog itself, so the JsResult is
		// settled through the OK button's listener instead of by WebView.
		return true;
	}	

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				owner.context);

		builder.setTitle("Confirm");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok,
				new JsConfirmOkListener(this, result));
		// Cancel uses the neutral slot rather than the negative one, with its own listener holding
		// the same JsResult.
		builder.setNeutralButton(android.R.string.cancel,
				new JsConfirmCancelListener(this, result));
		builder.setCancelable(false);

		builder.create();
		builder.show();
		return true;
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (owner.titleListener != null) {
			// The title travels in Message.obj, and the first argument to onResult is always null
			// here.
			final Message next = new Message();
			next.obj = title;
			owner.titleListener.onResult(null, next);
		}
	}
	
	@Override
	public final void onShowCustomView( View view, final CustomViewCallback callback ){
		Logger.log(getClass(), "view:"+view+",callback:"+callback);
	}
	
	
}
