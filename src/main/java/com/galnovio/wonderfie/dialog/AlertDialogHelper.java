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
	private AlertDialog dialog;

	public AlertDialogHelper(Context context)
	{
		builder = new AlertDialog.Builder(context);
	}

	public void setCustomView(View view)
	{
		builder.setView(view);
	}

	public void setPositiveButton(int textId, DialogInterface.OnClickListener listener)
	{
		builder.setPositiveButton(textId, listener);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener)
	{
		builder.setOnDismissListener(listener);
	}

	public void show()
	{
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
