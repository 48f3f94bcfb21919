package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the app server stand-in: the shared albums ("album" calls: explore, detail, vote,
 * voteinfo, abuse), kept in memory, and the event page with the app's script bridge.
 */
public final class AlbumOps {

	private final AppServer server;
	private final Map<String, JSONObject> albums = new LinkedHashMap<String, JSONObject>();
	/** Per album: voter (member id or device) to {name, vote}. */
	private final Map<String, Map<String, JSONObject>> votes = new LinkedHashMap<String, Map<String, JSONObject>>();
	private final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());
	private int nextNbr = 1;

	AlbumOps(AppServer server) throws Exception {
		this.server = server;
		addAlbum("Summer by the sea", "Ann", 3);
		addAlbum("Our garden", "Ben", 2);
		server.writeFile("event.html", eventPage().getBytes(StandardCharsets.UTF_8));
		addOps();
	}

	/** Stores a public album of the given number of pages (solid pictures); returns its number. */
	public synchronized String addAlbum(String title, String nickname, int pageCount) throws Exception {
		String nbr = "A" + nextNbr++;
		JSONArray pages = new JSONArray();
		for (int i = 0; i < pageCount; i++) {
			String name = nbr + "_" + i + ".png";
			server.writeFile(name, Placeholder.png(120, 160, 0xff000000 | (0x3f6fb5 + 0x402010 * i)));
			pages.put(server.getBaseUrl() + "/files/" + name);
		}
		albums.put(nbr, new JSONObject().put("nbr", nbr).put("title", title).put("author", nickname.toLowerCase())
				.put("nickname", nickname).put("avatar", "").put("createTime", System.currentTimeMillis())
				.put("shareUrl", server.getBaseUrl() + "/files/album_" + nbr).put("pages", pages));
		votes.put(nbr, new LinkedHashMap<String, JSONObject>());
		return nbr;
	}

	public List<JSONObject> getReports() {
		return reports;
	}

	private synchronized JSONObject album(AppServer.Form form) throws AppServer.Refusal {
		JSONObject album = albums.get(form.get("nbr"));
		if (album == null) {
			throw new AppServer.Refusal(0, "This album does not exist.");
		}
		return album;
	}

	private synchronized JSONObject voteInfo(String nbr) throws Exception {
		JSONObject voters = new JSONObject();
		for (JSONObject vote : votes.get(nbr).values()) {
			String option = String.valueOf(vote.getInt("vote"));
			if (!voters.has(option)) {
				voters.put(option, new JSONArray());
			}
			voters.getJSONArray(option).put(vote.getString("name"));
		}
		return new JSONObject().put("count", votes.get(nbr).size()).put("voters", voters);
	}

	private void addOps() {
		server.addOp("album", "explore", new AppServer.Op() {
			public JSONObject handle(AppServer.Form form) throws Exception {
				synchronized (AlbumOps.this) {
					return new JSONObject().put("albums", new JSONArray(albums.values()));
				}
			}
		});
		server.addOp("album", "detail", new AppServer.Op() {
			public JSONObject handle(AppServer.Form form) throws Exception {
				return new JSONObject().put("album", album(form));
			}
		});
		server.addOp("album", "voteinfo", new AppServer.Op() {
			public JSONObject handle(AppServer.Form form) throws Exception {
				return voteInfo(album(form).getString("nbr"));
			}
		});
		server.addOp("album", "vote", new AppServer.Op() {
			public JSONObject handle(AppServer.Form form) throws Exception {
				String nbr = album(form).getString("nbr");
				int vote = form.get("vote").matches("[1-6]") ? Integer.parseInt(form.get("vote")) : 0;
				if (vote == 0) {
					throw new AppServer.Refusal(0, "Please choose one of the six votes.");
				}
				JSONObject member = server.memberOf(form);
				String voter = member != null ? member.getString("userid") : "device:" + form.get("devCode");
				synchronized (AlbumOps.this) {
					votes.get(nbr).put(voter, new JSONObject().put("vote", vote)
							.put("name", member != null ? member.getString("name") : "Guest"));
				}
				return voteInfo(nbr);
			}
		});
		server.addOp("album", "abuse", new AppServer.Op() {
			public JSONObject handle(AppServer.Form form) throws Exception {
				String nbr = album(form).getString("nbr");
				reports.add(new JSONObject().put("nbr", nbr).put("reason", form.get("reason"))
						.put("devCode", form.get("devCode")));
				return new JSONObject();
			}
		});
	}

	/** The event page: it asks the app (bridge "app") who is logged in, and opens albums through it. */
	private String eventPage() {
		String first = albums.keySet().iterator().next();
		return "<html><head><title>Events</title><script>\n"
				+ "function onMember(answer) { document.getElementById('member').innerHTML ="
				+ " answer.memberId ? 'Member ' + answer.memberId : 'Not logged in'; }\n"
				+ "</script></head><body onload=\"app.checkLogin('onMember')\">\n"
				+ "<h1>Events</h1><p id=\"member\"></p>\n"
				+ "<button onclick=\"app.login('onMember')\">Log in</button>\n"
				+ "<button onclick=\"app.viewMagazine(JSON.stringify({magCode: '" + first + "'}))\">See the album</button>\n"
				+ "<button onclick=\"app.activityTemplate(JSON.stringify({MagSeq: 1, MagNbr: '" + first
				+ "', actExpire: '2099-12-31', actName: 'Summer event'}))\">Join the event</button>\n"
				+ "</body></html>";
	}
}
