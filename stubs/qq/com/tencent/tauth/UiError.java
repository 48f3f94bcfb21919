package com.tencent.tauth;

/** Stand-in for the Tencent QQ open SDK: an error answer. */
public class UiError {
	public int errorCode;
	public String errorMessage;

	public UiError(int code, String message) {
		errorCode = code;
		errorMessage = message;
	}
}
