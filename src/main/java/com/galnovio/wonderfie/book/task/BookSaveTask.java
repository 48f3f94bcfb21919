package com.galnovio.wonderfie.book.task;

import android.app.Activity;

import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.BaseAction;
import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.cache.BookTagManager;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.remote.GatewayRequest;
import com.galnovio.wonderfie.remote.ResponseParser;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves a choice of books on the server ("book" calls), and keeps it in the local store once the
 * server took it. 2014101301: a tag's books (params tag_seq, list). 2015040801: whether books may
 * be shared publicly (params sharePublic, books).
 */
public class BookSaveTask extends BaseAction {

	public BookSaveTask(Activity activity) {
		super(activity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public ApiResult handle(int actionId, ActionParams params) {
		Map<String, Object> map = (Map<String, Object>) params.getValue();
		try {
			if (actionId == 2014101301) {
				int tagSeq = (Integer) map.get("tag_seq");
				List<Book> books = (List<Book>) map.get("list");
				GatewayRequest request = new GatewayRequest("book", "setTagBooks");
				request.addParam("tag_seq", String.valueOf(tagSeq));
				request.addParam("tag_name", new BookTagManager().getTagName(tagSeq));
				request.addParam("books", toJson(books));
				ApiResult result = ResponseParser.parseResponse(request);
				if (!result.hasError()) {
					new BookTagManager().setTagBooks(tagSeq, books);
				}
				return result;
			} else if (actionId == 2015040801) {
				boolean sharePublic = (Boolean) map.get("sharePublic");
				List<Book> books = (List<Book>) map.get("books");
				GatewayRequest request = new GatewayRequest("book", "setShare");
				request.addParam("public_yn", sharePublic ? "Y" : "N");
				request.addParam("books", toJson(books));
				ApiResult result = ResponseParser.parseResponse(request);
				if (!result.hasError()) {
					BookStore.setSharePublicAllowed(books, sharePublic);
				}
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ResponseParser.getDefaultResult();
	}

	/** The books as the server knows them: local seq and server number (empty until synced). */
	private static String toJson(List<Book> books) throws Exception {
		JSONArray array = new JSONArray();
		for (Book book : books) {
			array.put(new JSONObject().put("seq", book.getSeq()).put("nbr", book.getNbr() == null ? "" : book.getNbr()));
		}
		return array.toString();
	}
}
