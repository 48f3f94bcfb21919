package stub.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app server's "book" calls (not the real server): uploaded books (their pages kept
 * as served files with a page that shows them), each member's tags with their books, and which books
 * each member lets be shared publicly, kept in memory.
 */
final class BookOps {
	/** userid -> tag_seq -> {"name", "books"}. */
	private final Map<String, JSONObject> tags = new HashMap<String, JSONObject>();
	/** userid -> book seq -> "Y"/"N". */
	private final Map<String, JSONObject> shares = new HashMap<String, JSONObject>();
	/** nbr -> {"name", "mem_seq", "public_yn", "pages"}. */
	private final Map<String, JSONObject> books = new HashMap<String, JSONObject>();

	static void install(final AppServer server) {
		final BookOps store = new BookOps();
		server.addOp("book", "upload", new AppServer.Op() {
			public JSONObject handle(AppServer.Form form) throws Exception {
				JSONObject member = server.member(form);
				if (!form.files.containsKey("Page0")) {
					throw new AppServer.Refusal(0, "The book has no pages.");
				}
				String nbr = String.valueOf(1000 + store.books.size());
				JSONArray pages = new JSONArray();
				StringBuilder html = new StringBuilder("<html><body><h1>").append(form.get("name")).append("</h1>");
				for (int i = 0; form.files.containsKey("Page" + i); i++) {
					String name = "book_" + nbr + "_" + i + ".jpg";
					server.writeFile(name, form.files.get("Page" + i));
					pages.put(server.getBaseUrl() + "/files/" + name);
					html.append("<img src=\"").append(name).append("\"/>");
				}
				server.writeFile("book_" + nbr + ".html", html.append("</body></html>").toString().getBytes("UTF-8"));
				store.books.put(nbr, new JSONObject().put("name", form.get("name")).put("mem_seq", member.getString("mem_seq"))
						.put("public_yn", form.get("public_yn")).put("pages", pages));
				return new JSONObject().put("nbr", nbr).put("share_url", server.getBaseUrl() + "/files/book_" + nbr + ".html")
						.put("share_image_url", pages.getString(0)).put("tick", String.valueOf(System.currentTimeMillis()))
						.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
			}
		});
		server.addOp("book", "setTagBooks", new AppServer.Op() {
			public JSONObject handle(AppServer.Form form) throws Exception {
				String userid = server.member(form).getString("userid");
				if (form.get("tag_seq").isEmpty()) {
					throw new AppServer.Refusal(0, "No tag given.");
				}
				JSONArray books = new JSONArray(form.get("books"));
				JSONObject memberTags = store.tags.get(userid);
				if (memberTags == null) {
					store.tags.put(userid, memberTags = new JSONObject());
				}
				memberTags.put(form.get("tag_seq"), new JSONObject().put("name", form.get("tag_name")).put("books", books));
				return new JSONObject().put("count", books.length());
			}
		});
		server.addOp("book", "setShare", new AppServer.Op() {
			public JSONObject handle(AppServer.Form form) throws Exception {
				String userid = server.member(form).getString("userid");
				String flag = form.get("public_yn");
				if (!flag.equals("Y") && !flag.equals("N")) {
					throw new AppServer.Refusal(0, "No share mode given.");
				}
				JSONArray books = new JSONArray(form.get("books"));
				JSONObject memberShares = store.shares.get(userid);
				if (memberShares == null) {
					store.shares.put(userid, memberShares = new JSONObject());
				}
				for (int i = 0; i < books.length(); i++) {
					memberShares.put(String.valueOf(books.getJSONObject(i).getInt("seq")), flag);
				}
				return new JSONObject().put("count", books.length());
			}
		});
	}
}
