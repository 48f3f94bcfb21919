package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's server (not the real one, which can't be had): the gateway locator ("/gateway"),
 * "service.php" (the Fun/op calls, each checked against its chk signature) and the files it hands out
 * ("/files/", with Range). Plain JDK HTTP server on a free loopback port; members, sessions and feedback
 * are kept in memory, uploaded and served files in a temporary folder. Tests and the start call start().
 */
public final class AppServer {

	/** One service.php call: the request's fields and files in, the answer (RetCode added when missing) out. */
	public interface Op {
		JSONObject handle(Form form) throws Exception;
	}

	/** A request's fields (query and body) and uploaded files. */
	public static final class Form {
		public final Map<String, String> fields = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();

		public String get(String key) {
			String value = fields.get(key);
			return value == null ? "" : value.trim();
		}
	}

	/** The answer "RetCode 0" with its message. */
	public static final class Refusal extends Exception {
		final int retCode;

		public Refusal(int retCode, String message) {
			super(message);
			this.retCode = retCode;
		}
	}

	private static final long QUOTA = 512L * 1024 * 1024;
	private static AppServer instance;

	private final HttpServer http;
	private final File fileDir;
	private final String token;
	private final Map<String, Op> ops = new HashMap<String, Op>();
	private final Map<String, JSONObject> members = new HashMap<String, JSONObject>();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<JSONObject>());
	private final List<String> outbox = Collections.synchronizedList(new ArrayList<String>());
	private final JSONObject config = new JSONObject();
	private final String host;
	private String appServer;
	private String[] uploadServers;
	private int nextSeq = 1;
	private AlbumOps albums;
	private final SignInApis signIn = new SignInApis();
	private final TwitterApi twitter = new TwitterApi();

	private AppServer(String token) throws Exception {
		this.token = token;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		host = "127.0.0.1:" + http.getAddress().getPort();
		appServer = host;
		uploadServers = new String[] { host };
		fileDir = Files.createTempDirectory("appserver").toFile();
		fileDir.deleteOnExit();
		writeFile("loading.png", Placeholder.png(240, 400, 0xff3f6fb5));
		writeFile("event.html", "<html><body><h1>Events</h1><p>No event is running.</p></body></html>"
				.getBytes(StandardCharsets.UTF_8));
		config.put("Loading", new JSONObject().put("img", getBaseUrl() + "/files/loading.png").put("url", ""));
		config.put("Event", new JSONObject().put("url", getBaseUrl() + "/files/event.html"));
		config.put("Facebook", new JSONObject().put("enable", "false"));
		config.put("Purchase", new JSONObject().put("cn", "").put("tw", ""));
		config.put("Fiebot", new JSONObject().put("showPurchaseTip", "false"));
		addMemberOps();
		BookOps.install(this);
		SceneStore.install(this);
		MagazineStore.install(this);
		albums = new AlbumOps(this);
		http.createContext("/gateway", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				JSONObject answer = new JSONObject();
				try {
					answer.put("AppServer", appServer).put("UploadServer", new JSONArray(Arrays.asList(uploadServers)));
				} catch (Exception e) {
					throw new IOException(e);
				}
				reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
			}
		});
		http.createContext("/service.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, 200, service(readForm(exchange)).toString().getBytes(StandardCharsets.UTF_8),
						"application/json");
			}
		});
		for (String provider : new String[] { "/instagram/", "/weibo/", "/wechat/" }) {
			http.createContext(provider, signIn);
		}
		http.createContext("/twitter/", twitter);
		http.createContext("/files/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serveFile(exchange);
			}
		});
		http.start();
	}

	/** Starts the server once for this JVM; returns its base URL (the locator is base + "/gateway"). */
	public static synchronized String start() {
		if (instance == null) {
			try {
				instance = new AppServer(readToken());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return instance.getBaseUrl();
	}

	public static AppServer get() {
		start();
		return instance;
	}

	/** The token the app signs with, from the app's own settings file. */
	private static String readToken() throws IOException {
		String section = "";
		for (String line : Files.readAllLines(new File("src/main/assets/config.ini").toPath())) {
			line = line.trim();
			if (line.startsWith("[")) {
				section = line;
			} else if (section.equals("[Token]") && line.startsWith("token=")) {
				return line.substring(6).trim();
			}
		}
		return "";
	}

	public String getBaseUrl() {
		return "http://" + host;
	}

	/** The host the locator names as AppServer (e.g. one that is down, to see the app fail over). */
	public void setAppServer(String hostAndPort) {
		appServer = hostAndPort;
	}

	/** The upload hosts the locator names. */
	public void setUploadServers(String... hosts) {
		uploadServers = hosts;
	}

	/** The config that getConfig serves; others may change it. */
	public JSONObject getConfig() {
		return config;
	}

	/** Adds the handler of a Fun/op call. */
	public synchronized void addOp(String fun, String op, Op handler) {
		ops.put(fun + "/" + op, handler);
	}

	/** The sign-in providers' web APIs ("/instagram", "/weibo", "/wechat"). */
	public SignInApis getSignIn() {
		return signIn;
	}

	/** Twitter's API ("/twitter"), which twitter4j's settings point at. */
	public TwitterApi getTwitter() {
		return twitter;
	}

	/** The shared albums, their votes and abuse reports. */
	public AlbumOps getAlbums() {
		return albums;
	}

	/** The member of the request's logininfo; null for a guest. */
	synchronized JSONObject memberOf(Form form) {
		String userid = sessions.get(form.get("logininfo"));
		return userid == null ? null : members.get(userid);
	}

	public List<JSONObject> getFeedback() {
		return feedback;
	}

	/** The mails the server has sent (password lookups). */
	public List<String> getOutbox() {
		return outbox;
	}

	public synchronized JSONObject getMember(String userid) {
		return members.get(userid);
	}

	public File writeFile(String name, byte[] data) throws IOException {
		File file = new File(fileDir, name);
		OutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		file.deleteOnExit();
		return file;
	}

	private synchronized JSONObject service(Form form) {
		JSONObject answer;
		try {
			String op = form.get("op");
			String chk = md5(form.get("devCode") + token + op).substring(0, 6);
			if (!chk.equals(form.get("chk"))) {
				throw new Refusal(998, "Bad signature");
			}
			Op handler = ops.get(form.get("Fun") + "/" + op);
			if (handler == null) {
				throw new Refusal(997, "Unknown call " + form.get("Fun") + "/" + op);
			}
			answer = handler.handle(form);
			if (!answer.has("RetCode")) {
				answer.put("RetCode", 1);
			}
		} catch (Refusal e) {
			answer = new JSONObject();
			try {
				answer.put("RetCode", e.retCode).put("Msg", e.getMessage());
			} catch (Exception ignored) {
				// never: plain values
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = new JSONObject();
			try {
				answer.put("RetCode", 0).put("Msg", "Server error");
			} catch (Exception ignored) {
				// never: plain values
			}
		}
		return answer;
	}

	/** The member of the request's logininfo, or the "login invalid" answer. */
	JSONObject member(Form form) throws Refusal {
		String userid = sessions.get(form.get("logininfo"));
		if (userid == null) {
			throw new Refusal(999, "Please log in again.");
		}
		return members.get(userid);
	}

	private JSONObject login(JSONObject member) throws Exception {
		String session = UUID.randomUUID().toString();
		sessions.put(session, member.getString("userid"));
		return new JSONObject().put("logininfo", session).put("meminfo", new JSONObject(member.toString()));
	}

	private JSONObject memberInfo(JSONObject member) throws Exception {
		return new JSONObject().put("meminfo", new JSONObject(member.toString()));
	}

	private JSONObject newMember(String userid, String name, String email) throws Exception {
		JSONObject member = new JSONObject().put("mem_seq", String.valueOf(nextSeq++)).put("userid", userid)
				.put("name", name).put("email", email).put("photo", "").put("public_yn", "Y").put("used", 0L);
		members.put(userid, member);
		return member;
	}

	private void addMemberOps() {
		addOp("", "getConfig", new Op() {
			public JSONObject handle(Form form) throws Exception {
				return new JSONObject(config.toString());
			}
		});
		addOp("mem", "register", new Op() {
			public JSONObject handle(Form form) throws Exception {
				String userid = form.get("userid");
				if ("1".equals(form.get("fb_yn"))) {
					JSONObject member = members.get(userid);
					if (userid.isEmpty()) {
						throw new Refusal(0, "No account given.");
					}
					if (member == null) {
						member = newMember(userid, form.get("name"), form.get("email"));
						member.put("photo", form.get("photoUrl"));
					}
					return login(member);
				}
				if (userid.isEmpty() || form.get("passwd").isEmpty() || form.get("name").isEmpty()) {
					throw new Refusal(0, "Please fill in every field.");
				}
				if (!userid.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
					throw new Refusal(0, "Please enter a valid e-mail address.");
				}
				if (members.containsKey(userid)) {
					throw new Refusal(0, "This e-mail address is already registered.");
				}
				passwords.put(userid, form.get("passwd"));
				return login(newMember(userid, form.get("name"), userid));
			}
		});
		addOp("mem", "login", new Op() {
			public JSONObject handle(Form form) throws Exception {
				String userid = form.get("userid");
				String password = passwords.get(userid);
				if (password == null || !password.equals(form.get("passwd"))) {
					throw new Refusal(0, "Wrong e-mail address or password.");
				}
				return login(members.get(userid));
			}
		});
		addOp("mem", "pwdLookup", new Op() {
			public JSONObject handle(Form form) throws Exception {
				String userid = form.get("userid");
				if (!passwords.containsKey(userid)) {
					throw new Refusal(0, "No account uses this e-mail address.");
				}
				String password = UUID.randomUUID().toString().substring(0, 8);
				passwords.put(userid, password);
				outbox.add("To: " + userid + "\nYour new password: " + password);
				return new JSONObject().put("Msg", "A new password was sent to " + userid + ".");
			}
		});
		addOp("mem", "chgpasswd", new Op() {
			public JSONObject handle(Form form) throws Exception {
				JSONObject member = member(form);
				String userid = member.getString("userid");
				if (!form.get("oldpasswd").equals(passwords.get(userid))) {
					throw new Refusal(0, "The current password is wrong.");
				}
				if (form.get("newpasswd").isEmpty()) {
					throw new Refusal(0, "Please enter a new password.");
				}
				passwords.put(userid, form.get("newpasswd"));
				return memberInfo(member);
			}
		});
		addOp("mem", "meminfo", new Op() {
			public JSONObject handle(Form form) throws Exception {
				return memberInfo(member(form));
			}
		});
		addOp("mem", "update", new Op() {
			public JSONObject handle(Form form) throws Exception {
				JSONObject member = member(form);
				byte[] photo = form.files.get("Photo");
				if (photo != null) {
					String name = "avatar_" + member.getString("mem_seq") + "_" + System.currentTimeMillis() + ".jpg";
					writeFile(name, photo);
					member.put("photo", getBaseUrl() + "/files/" + name);
					member.put("used", member.getLong("used") + photo.length);
				}
				if (form.fields.containsKey("name")) {
					if (form.get("name").isEmpty()) {
						throw new Refusal(0, "Please enter a nickname.");
					}
					member.put("name", form.get("name"));
				}
				if (form.fields.containsKey("public_yn")) {
					member.put("public_yn", form.get("public_yn"));
				}
				return memberInfo(member);
			}
		});
		addOp("mem", "getStorageInfo", new Op() {
			public JSONObject handle(Form form) throws Exception {
				long used = member(form).getLong("used");
				return new JSONObject().put("StorageInfo", new JSONObject().put("used", used).put("total", QUOTA));
			}
		});
		addOp("mem", "feedback", new Op() {
			public JSONObject handle(Form form) throws Exception {
				byte[] image = form.files.get("Image");
				if (form.get("Content").isEmpty() && image == null) {
					throw new Refusal(0, "Please write your feedback.");
				}
				JSONObject entry = new JSONObject().put("Content", form.get("Content"))
						.put("AreaCode", form.get("AreaCode")).put("devCode", form.get("devCode"));
				String userid = sessions.get(form.get("logininfo"));
				entry.put("userid", userid == null ? "" : userid);
				if (image != null) {
					String name = "feedback_" + System.currentTimeMillis() + ".jpg";
					writeFile(name, image);
					entry.put("Image", name);
				}
				feedback.add(entry);
				return new JSONObject();
			}
		});
		addOp("mem", "signout", new Op() {
			public JSONObject handle(Form form) throws Exception {
				member(form);
				sessions.remove(form.get("logininfo"));
				return new JSONObject();
			}
		});
	}

	private void serveFile(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		File file = new File(fileDir, name);
		if (name.contains("/") || name.contains("..") || !file.isFile()) {
			reply(exchange, 404, new byte[0], "text/plain");
			return;
		}
		long length = file.length();
		long from = 0;
		String range = exchange.getRequestHeaders().getFirst("Range");
		// Only a range's start is read, unlike HTTP ranges: "bytes=a-b" is served from a to the
		// file's end, "bytes=0-" gets a plain 200 of the whole file, and a suffix range such as
		// "bytes=-100" (the last 100 bytes in HTTP) does not match, so the whole file comes back
		// with 200.
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
		if (m != null && m.find()) {
			from = Long.parseLong(m.group(1));
		}
		if (from > 0 && from >= length) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
			reply(exchange, 416, new byte[0], "text/plain");
			return;
		}
		byte[] data = new byte[(int) (length - from)];
		RandomAccessFile in = new RandomAccessFile(file, "r");
		in.seek(from);
		in.readFully(data);
		in.close();
		if (from > 0) {
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
		}
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		reply(exchange, from > 0 ? 206 : 200, data, name.endsWith(".html") ? "text/html" : "application/octet-stream");
	}

	static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The query's and the body's fields (url-encoded or multipart/form-data) and files. */
	static Form readForm(HttpExchange exchange) throws IOException {
		Form form = new Form();
		parseQuery(exchange.getRequestURI().getRawQuery(), form);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] chunk = new byte[8192];
		int n;
		while ((n = in.read(chunk)) > 0) {
			buffer.write(chunk, 0, n);
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String body = new String(buffer.toByteArray(), StandardCharsets.ISO_8859_1);
		if (type != null && type.startsWith("multipart/form-data")) {
			// The boundary is everything after "boundary=", so, unlike the multipart standard, a
			// quoted boundary keeps its quotes and any parameter after it becomes part of it, and
			// the body is then not cut at its real boundaries.
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			for (String part : body.split(Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String headers = part.substring(0, split);
				String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
				if (!name.find()) {
					continue;
				}
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (headers.contains("filename=")) {
					form.files.put(name.group(1), bytes);
				} else {
					// A part's own Content-Type or charset is never read, so each field is decoded
					// as UTF-8.
					form.fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
				}
			}
		} else {
			parseQuery(body, form);
		}
		return form;
	}

	private static void parseQuery(String query, Form form) throws IOException {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
