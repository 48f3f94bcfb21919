/*
 * Draws the book widget from the book store: buildViews reads the stored books and shows their
 * count with a plural string and the first book's name. Both the system's onUpdate and
 * refreshWidgets apply those same views to widget ids.
 */
package com.galnovio.wonderfie.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.galnovio.R;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.object.Book;

import java.util.List;

/**
 * Home-screen widget of the member's books: how many there are and the newest one's name.
 */
public class AppWidgetProvider_book extends AppWidgetProvider
{
	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds)
	{
		manager.updateAppWidget(appWidgetIds, buildViews(context));
	}

	private static RemoteViews buildViews(Context context)
	{
		List<Book> books = new BookStore().getBooks();
		// A null list from the store counts as zero books.
		int count = books == null ? 0 : books.size();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_book);
		views.setTextViewText(R.id.widget_book_count, context.getResources().getQuantityString(R.plurals.widget_book_count, count, count));
		// With a count of 0 the name is blank, so books.get(0) is reached only when the list has
		// at least one entry.
		views.setTextViewText(R.id.widget_book_name, count == 0 ? "" : books.get(0).getName());
		return views;
	}

	/** Redraws every placed widget after a change in the book store. */
	public static void refreshWidgets()
	{
		Context context = WFApp.getInstance();
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] ids = manager.getAppWidgetIds(new ComponentName(context, AppWidgetProvider_book.class));
		// With no widgets placed, the book store is not read at all.
		if (ids != null && ids.length > 0)
		{
			manager.updateAppWidget(ids, buildViews(context));
		}
	}
}
