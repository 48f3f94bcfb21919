package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the sign-in providers' web APIs (not the providers, which can't be reached here), part
 * of the app server stand-in: Instagram's "/instagram/v1/users/self", Weibo's
 * "/weibo/2/users/show.json" and WeChat's "/wechat/sns/oauth2/access_token" and "/wechat/sns/userinfo".
 * No account is known until a test's own call to {@link #addUser} gives the profile that the
 * provider would hand out; any other token or code is refused as the provider refuses it.
 */
public final class SignInApis implements HttpHandler {
	/** "provider/token" (for WeChat "wechat/code") to the user's profile. */
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	/** WeChat access tokens handed out for a code, to the user's profile. */
	private final Map<String, JSONObject> wechatTokens = new HashMap<String, JSONObject>();

	/** A test's own set-up: the provider knows this user by the token (WeChat: the sign-in code). */
	public synchronized void addUser(String provider, String token, JSONObject profile) {
		users.put(provider + "/" + token, profile);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		AppServer.Form form = AppServer.readForm(exchange);
		int status = 200;
		JSONObject body;
		try {
			if (path.equals("/instagram/v1/users/self")) {
				JSONObject user = users.get("instagram/" + form.get("access_token"));
				status = user == null ? 400 : 200;
				body = user == null ? new JSONObject().put("meta", new JSONObject().put("code", 400)
						.put("error_type", "OAuthAccessTokenException"))
						: new JSONObject().put("meta", new JSONObject().put("code", 200)).put("data", user);
			} else if (path.equals("/weibo/2/users/show.json")) {
				JSONObject user = users.get("weibo/" + form.get("access_token"));
				boolean known = user != null && user.optString("idstr").equals(form.get("uid"));
				status = known ? 200 : 403;
				body = known ? user : new JSONObject().put("error", "invalid_access_token").put("error_code", 21332);
			} else if (path.equals("/wechat/sns/oauth2/access_token")) {
				// WeChat answers its errors with status 200 and an errcode
				JSONObject user = users.remove("wechat/" + form.get("code"));
				String token = UUID.randomUUID().toString();
				if (user == null || !"authorization_code".equals(form.get("grant_type"))) {
					body = new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
				} else {
					wechatTokens.put(token, user);
					body = new JSONObject().put("access_token", token).put("expires_in", 7200)
							.put("openid", user.getString("openid")).put("scope", "snsapi_userinfo");
				}
			} else if (path.equals("/wechat/sns/userinfo")) {
				JSONObject user = wechatTokens.get(form.get("access_token"));
				body = user != null && user.optString("openid").equals(form.get("openid")) ? user
						: new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential");
			} else {
				status = 404;
				body = new JSONObject().put("error", "not found");
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		AppServer.reply(exchange, status, body.toString().getBytes(StandardCharsets.UTF_8), "application/json");
	}
}
