/*
 * Turns a GatewayRequest into an ApiResult. parseResponse executes the request on the calling
 * thread and maps its JSON "RetCode": 1 keeps the JSON as data and passes "InformTick" to
 * InformCache. 0 is an error with the server message or a fallback. 997–999 are errors carrying
 * the code, and 999 also calls onLoginInvalid. Network failures and parse errors become error
 * results with localized messages.
 */
package com.galnovio.wonderfie.remote;

import android.text.TextUtils;

import com.galnovio.res.StringIds;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.cache.InformCache;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.util.CommonUtils;

import org.json.JSONObject;

public final class ResponseParser {

	/** 获取默认的网络异常结果 */
	public static ApiResult getDefaultResult() {
		String defaultErrMsg = WFApp.getInstance().getString(StringIds.defaultError);
		return buildErrorResult(defaultErrMsg);
	}

	/** 解析网络返回的结果 */
	public static ApiResult parseResponse(GatewayRequest request) {
		ApiResult result = new ApiResult();
		request.execute();
		if (!request.isFailed()) {
			try {
				JSONObject json = request.getJsonResponse();
				// A missing RetCode counts as 0, a failure. Codes outside the cases leave the
				// result as a fresh ApiResult.
				int retCode = CommonUtils.optInt(json, "RetCode", 0);
				switch (retCode) {
				case 0: {
					result.setError(true);
					String resultMsg = CommonUtils.optString(json, "Msg", "");
					if (TextUtils.isEmpty(resultMsg)) {
						resultMsg = WFApp.getInstance().getString(StringIds.operationFailed);
					}
					result.setMessage(resultMsg);
					break;
				}
				case 1: {
					result.setData(json);
					long currentTick = CommonUtils.optInt(json,
							"InformTick", 0);
					new InformCache().updateInformTick(currentTick);
					break;
				}
				case 997:
				case 998:
				case 999:
				{
					result.setError(true);
					result.setRetCode(retCode);
					if (retCode == 999) {
						WFApp.getInstance().onLoginInvalid();
					}
					break;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.setError(true);
				result.setMessage(WFApp.getInstance().getString(StringIds.operationFailed));
			}
		} else {
			// Marks the result as a network failure, separate from server errors.
			result.setNetworkFailed();
			result.setError(true);
			result.setMessage(WFApp.getInstance().getString(StringIds.networkError));
		}
		return result;
	}

	/** 生成一个错误信息 */
	public static ApiResult buildErrorResult(String errMsg) {
		ApiResult result = new ApiResult();
		result.setError(true);
		result.setMessage(errMsg);
		return result;
	}
}
