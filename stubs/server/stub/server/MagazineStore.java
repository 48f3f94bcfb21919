package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the app server stand-in: the magazine (poster) templates. "wftpl"/"magList" (type 2) answers
 * the template rows in "List": a 640x960 background, its thumbnail, the photo slots ("position") and the
 * default texts ("texts"), the pictures served from "/files/" (with Range); fsize is what the app downloads.
 */
final class MagazineStore {
	private final AppServer server;
	private final JSONArray templates = new JSONArray();

	private MagazineStore(AppServer server) {
		this.server = server;
	}

	static void install(AppServer server) throws Exception {
		final MagazineStore store = new MagazineStore(server);
		store.add(1, "Holiday", 0xfff8bbd0, "[{\"left\":40,\"top\":60,\"width\":560,\"height\":380},"
				+ "{\"left\":40,\"top\":480,\"width\":560,\"height\":300}]", "My holiday");
		store.add(2, "Portrait", 0xffb3e5fc, "[{\"left\":80,\"top\":80,\"width\":480,\"height\":640}]", "Me");
		server.addOp("wftpl", "magList", new AppServer.Op() {
			public JSONObject handle(AppServer.Form form) throws Exception {
				JSONArray list = "2".equals(form.get("type")) ? store.templates : new JSONArray();
				return new JSONObject().put("List", list);
			}
		});
	}

	private void add(int seq, String name, int color, String position, String text) throws Exception {
		byte[] bg = Placeholder.png(640, 960, color);
		byte[] thumb = Placeholder.png(80, 120, color);
		server.writeFile("mag_" + seq + "_bg.png", bg);
		server.writeFile("mag_" + seq + "_thumb.png", thumb);
		String base = server.getBaseUrl() + "/files/mag_" + seq;
		JSONArray texts = new JSONArray().put(new JSONObject().put("text", text).put("font", "")
				.put("size", 24).put("color", "#333333").put("left", 40).put("top", 840).put("width", 560)
				.put("height", 80).put("rotation", 0).put("align", "center"));
		templates.put(new JSONObject().put("MagSeq", seq).put("name", name).put("img", base + "_thumb.png")
				.put("img_bg", base + "_bg.png").put("img_front", "").put("position", position)
				.put("texts", texts).put("fsize", bg.length + thumb.length));
	}
}
