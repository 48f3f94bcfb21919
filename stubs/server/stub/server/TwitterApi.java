package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Twitter's API (not the service, which can't be reached here), part of the app server
 * stand-in under "/twitter", with what the app asks of it through twitter4j: the OAuth request token
 * ("/twitter/oauth/request_token"), the authorize page ("/twitter/oauth/authorize": the user signs in and
 * is sent back to the app's callback with a verifier), the access token ("/twitter/oauth/access_token")
 * and the status update, with or without a picture ("/twitter/1.1/statuses/update_with_media.json",
 * ".../update.json"), which it keeps. No user is known until a run's own call to {@link #addUser} adds
 * it; any other user, token or verifier is refused as Twitter refuses it.
 */
public final class TwitterApi implements HttpHandler {
	/** A posted status: its user's screen name, its text and its picture (null when none). */
	public static final class Post {
		public final String user;
		public final String text;
		public final byte[] media;

		Post(String user, String text, byte[] media) {
			this.user = user;
			this.text = text;
			this.media = media;
		}
	}

	/** Screen name to { password, user id }. */
	private final Map<String, String[]> users = new HashMap<String, String[]>();
	/** Request token to { consumer key, callback, verifier, screen name } (the last two once signed in). */
	private final Map<String, String[]> requests = new HashMap<String, String[]>();
	/** Access token to { consumer key, screen name }. */
	private final Map<String, String[]> tokens = new HashMap<String, String[]>();
	private final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());

	/** A run's own set-up: Twitter knows this user, who signs in with the password. */
	public synchronized void addUser(String screenName, String password) {
		users.put(screenName, new String[] { password, String.valueOf(users.size() + 1) });
	}

	/** What has been posted, oldest first. */
	public List<Post> getPosts() {
		return posts;
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		AppServer.Form form = AppServer.readForm(exchange);
		// the OAuth parameters that twitter4j sends in the Authorization header
		Map<String, String> oauth = new HashMap<String, String>();
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header == null ? "" : header);
		while (m.find()) {
			oauth.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
		}
		String consumer = oauth.containsKey("oauth_consumer_key") ? oauth.get("oauth_consumer_key") : "";
		String requestToken = path.endsWith("/authorize") ? form.get("oauth_token") : oauth.get("oauth_token");
		String[] request = requests.get(requestToken);
		String[] access = tokens.get(oauth.get("oauth_token"));
		try {
			if (path.equals("/twitter/oauth/request_token") && !consumer.isEmpty()) {
				String token = UUID.randomUUID().toString();
				requests.put(token, new String[] { consumer, form.get("oauth_callback"), null, null });
				reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID()
						+ "&oauth_callback_confirmed=true", "text/html");
			} else if (path.equals("/twitter/oauth/authorize") && request != null) {
				String back = request[1] + (request[1].contains("?") ? "&" : "?");
				String[] user = users.get(form.get("username"));
				if (user != null && user[0].equals(form.get("password"))) {
					request[2] = UUID.randomUUID().toString();
					request[3] = form.get("username");
					exchange.getResponseHeaders().set("Location",
							back + "oauth_token=" + requestToken + "&oauth_verifier=" + request[2]);
					reply(exchange, 302, "", "text/html");
				} else {
					// the sign-in page, again after a wrong name or password
					reply(exchange, form.fields.containsKey("username") ? 401 : 200,
							"<html><body><form method=\"post\"><input type=\"hidden\" name=\"oauth_token\" value=\""
							+ requestToken + "\"><input name=\"username\"><input type=\"password\" name=\"password\">"
							+ "<input type=\"submit\" value=\"Authorize app\"></form><a href=\"" + back + "denied="
							+ requestToken + "\">Cancel</a></body></html>", "text/html");
				}
			} else if (path.equals("/twitter/oauth/access_token") && request != null && request[0].equals(consumer)
					&& request[2] != null && request[2].equals(form.get("oauth_verifier"))) {
				requests.remove(requestToken);
				String token = UUID.randomUUID().toString();
				tokens.put(token, new String[] { consumer, request[3] });
				reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID()
						+ "&user_id=" + users.get(request[3])[1] + "&screen_name=" + request[3], "text/html");
			} else if (path.matches("/twitter/1\\.1/statuses/update(_with_media)?\\.json") && access != null
					&& access[0].equals(consumer)) {
				posts.add(new Post(access[1], form.get("status"), form.files.get("media[]")));
				SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				String now = format.format(new Date());
				JSONObject user = new JSONObject().put("id", Long.parseLong(users.get(access[1])[1]))
						.put("screen_name", access[1]).put("created_at", now);
				reply(exchange, 200, new JSONObject().put("created_at", now).put("id", posts.size())
						.put("text", form.get("status")).put("user", user).toString(), "application/json");
			} else {
				boolean known = path.startsWith("/twitter/oauth/") || path.startsWith("/twitter/1.1/statuses/update");
				JSONObject error = known ? new JSONObject().put("code", 32).put("message", "Could not authenticate you.")
						: new JSONObject().put("code", 34).put("message", "Sorry, that page does not exist.");
				reply(exchange, known ? 401 : 404, new JSONObject().put("errors", new JSONArray().put(error)).toString(),
						"application/json");
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static void reply(HttpExchange exchange, int status, String body, String type) throws IOException {
		AppServer.reply(exchange, status, body.getBytes(StandardCharsets.UTF_8), type);
	}
}
