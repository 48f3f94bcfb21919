package com.galnovio.wonderfie.util;

import android.os.Message;

/**
 * A result handed on between the steps of a screen.
 */
public interface Callback
{
	void onResult(Message request, Message result);
}
