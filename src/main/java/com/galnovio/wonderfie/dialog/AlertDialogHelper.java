/*
 * Wraps one AlertDialog.Builder and the dialog it last built. The setters only change the builder,
 * and show() turns its current settings into a dialog and keeps that dialog, so isShowing() and
 * dismiss() act on it. Set the message, buttons and listeners before show().
 */
package com.galnovio.wonderfie.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds and shows one AlertDialog; the setters apply to the next show.
 */
public class AlertDialogHelper
{
	private final AlertDialog.Builder builder;
	/**
	 * Null until the first show(), so isShowing() returns false and dismiss() does nothing before
	 * then.
	 */
	private AlertDialog dialog;

	public AlertDialogHelper(Context context)
	{
		builder = new AlertDialog.Builder(context);
	}

	public void setCustomView(View view)
	{
		builder.setView(view);
	}

	public void setMessage(int messageId)
	{
		builder.setMessage(messageId);
	}

	public void setMessage(String message)
	{
		builder.setMessage(message);
	}

	/** The positive button; the listener, if any, hears it confirmed. */
	public void setPositiveButton(int textId, final OnConfirmListener listener)
	{
		// With a null listener the builder gets no click handler, so the button still closes the
		// dialog but reports nothing.
		builder.setPositiveButton(textId, listener == null ? null : new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				listener.onConfirm();
			}
		});
	}

	/** The negative button; the listener, if any, hears it chosen. */
	public void setNegativeButton(int textId, final OnConfirmListener listener)
	{
		builder.setNegativeButton(textId, listener == null ? null : new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				listener.onConfirm();
			}
		});
	}

	public void setCancelable(boolean cancelable)
	{
		builder.setCancelable(cancelable);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener)
	{
		builder.setOnDismissListener(listener);
	}

	public void show()
	{
		// Each call builds a new dialog and replaces the reference, so a dialog from an earlier
		// show can no longer be dismissed through this helper.
		dialog = builder.show();
	}

	public boolean isShowing()
	{
		return dialog != null && dialog.isShowing();
	}

	public void dismiss()
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}
