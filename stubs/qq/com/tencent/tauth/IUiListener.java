package com.tencent.tauth;

/** Stand-in for the Tencent QQ open SDK (not served by Maven Central): hears the answer of a login, user-info or share call. */
public interface IUiListener {
	void onComplete(Object result);

	void onError(UiError error);

	void onCancel();
}
