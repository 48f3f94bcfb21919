package com.galnovio.wonderfie.base;

/** The outcome of a server call: error flag, message, RetCode and the answer's data. */
public class ApiResult {
	private boolean error;
	private boolean networkFailed;
	private int retCode;
	private String message = "";
	private Object data;

	public boolean hasError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public void setNetworkFailed() {
		networkFailed = true;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
