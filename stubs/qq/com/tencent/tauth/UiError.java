package com.tencent.tauth;

/** Stand-in for the Tencent QQ open SDK: an error answer; b is its message. */
public class UiError {
	public int a;
	public String b;

	public UiError(int code, String message) {
		a = code;
		b = message;
	}
}
