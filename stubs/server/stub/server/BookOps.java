package stub.server;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app server's "book" calls (not the real server): each member's tags with their
 * books, and which books each member lets be shared publicly, kept in memory.
 */
final class BookOps {
	/** userid -> tag_seq -> {"name", "books"}. */
	private final Map<String, JSONObject> tags = new HashMap<String, JSONObject>();
	/** userid -> book seq -> "Y"/"N". */
	private final Map<String, JSONObject> shares = new HashMap<String, JSONObject>();

	static void install(final AppServer server) {
		final BookOps store = new BookOps();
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
