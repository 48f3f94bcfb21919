/*
 * Builds the list of bundled books once from a JSON asset and finds books in it by seq. loadBooks
 * fills the shared static list on its first call and records the first entry's seq in firstSeq.
 * getBook goes through loadBooks itself, so either method may be called first.
 */
package com.galnovio.wonderfie.book.cache;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.util.AppStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookLoader {

    /**
     * Stays -1 until loadBooks parses at least one entry.
     */
    public static int firstSeq = -1;

    private static List<Book> books;

    /**
     * Linear scan. book is reset to null after each miss, so an unknown seq returns null rather
     * than the last entry checked.
     */
    public static Book getBook(int seq) {
        books = loadBooks();
        Book book = null;
        for (int i = 0, size = books.size(); i < size; i++) {
            book = books.get(i);
            if (book.getSeq() == seq) {
                break;
            }
            book = null;
        }
        return book;
    }

    public static List<Book> loadBooks() {
        // Once the list exists it is never rebuilt, so a JSONException partway through leaves only
        // the entries parsed before it, and later calls do not retry.
        if (books == null) {
            books = new ArrayList<>();

            String jsonStr = AppStorage.readAsset("home_localbook");
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    int seq = jsonObject.getInt("seq");
                    if (i == 0) {
                        firstSeq = seq;
                    }

                    Book book = new Book();
                    book.setSeq(seq);
                    // name and front_pic hold resource names that are resolved to resource ids;
                    // the name id is turned into its string text, while front_pic keeps the id as
                    // decimal text.
                    book.setName(com.galnovio.wonderfie.WFApp.getInstance().getString(WFApp.getInstance().getResourceId("string", jsonObject.getString("name"))));
                    book.setFrontPic(String.valueOf(WFApp.getInstance().getResourceId("drawable", jsonObject.getString("front_pic"))));

                    JSONArray images = new JSONArray();
                    JSONArray ba = jsonObject.getJSONArray("images");
                    for (int j = 0, size = ba.length(); j < size; j++) {
                        images.put(WFApp.getInstance().getResourceId("drawable", ba.getString(j)));
                    }
                    book.setImages(images);

                    books.add(book);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return books;
    }

}
