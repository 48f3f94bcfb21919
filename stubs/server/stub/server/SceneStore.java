package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the app server stand-in: the scene shop's store. "wftpl"/"sceneList" (type 1) answers the
 * scene rows in "List"; each scene's thumbnail, background and front pictures are served from "/files/"
 * (with Range), and fsize is the sum of the background's and the front's sizes, as the app downloads them.
 */
final class SceneStore {
	private final AppServer server;
	private final JSONArray scenes = new JSONArray();

	private SceneStore(AppServer server) {
		this.server = server;
	}

	static void install(AppServer server) throws Exception {
		final SceneStore store = new SceneStore(server);
		store.add(1, "Sky", 0xff64b5f6, 0);
		store.add(2, "Meadow", 0xff81c784, 0xff2e7d32);
		store.add(3, "Sunset", 0xffffb74d, 0xffe65100);
		server.addOp("wftpl", "sceneList", new AppServer.Op() {
			public JSONObject handle(AppServer.Form form) throws Exception {
				JSONArray list = "1".equals(form.get("type")) ? store.scenes : new JSONArray();
				return new JSONObject().put("List", list);
			}
		});
	}

	private String file(String name, byte[] data) throws Exception {
		server.writeFile(name, data);
		return server.getBaseUrl() + "/files/" + name;
	}

	/** A scene of solid pictures: a 720x1280 background and, unless front is 0, a 720x320 front picture. */
	private void add(int seq, String name, int bg, int front) throws Exception {
		byte[] bgData = Placeholder.png(720, 1280, bg);
		byte[] frontData = front == 0 ? new byte[0] : Placeholder.png(720, 320, front);
		JSONObject row = new JSONObject().put("key", seq).put("SceneSeq", seq).put("CategorySeq", 1)
				.put("name", name).put("desc", name + " scene").put("price", 0).put("added", "2015-01-01")
				.put("img", file("scene_" + seq + "_thumb.png", Placeholder.png(80, 120, bg)))
				.put("img_bg", file("scene_" + seq + "_bg.png", bgData))
				.put("img_front", front == 0 ? "" : file("scene_" + seq + "_front.png", frontData))
				.put("fsize", bgData.length + frontData.length).put("CoverYn", 0).put("position", "");
		scenes.put(row);
	}
}
