package com.galnovio.wonderfie.util;

import android.os.Message;

/**
 * A message handed from a fragment to its host screen.
 */
public interface MessageCallback
{
	void onMessage(Message request, Message result);
}
