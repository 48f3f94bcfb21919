package com.galnovio.wonderfie.view.bookview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnovio.wonderfie.util.Callback;
import com.galnovio.wonderfie.util.ImageLoader;

import org.json.JSONArray;

/**
 * The pages of a FlipView: one picture each, fitted into the page on black.
 */
public final class FlipPageAdapter extends BaseAdapter
{
	private final Activity activity;
	private final JSONArray pages;
	private final ImageLoader imageLoader;
	private Callback loadFailedListener;

	public FlipPageAdapter(Activity activity, JSONArray pages, ImageLoader imageLoader)
	{
		this.activity = activity;
		this.pages = pages;
		this.imageLoader = imageLoader;
	}

	/** Told (message obj = the page's source) when a page picture cannot be had. */
	public void setLoadFailedListener(Callback listener)
	{
		loadFailedListener = listener;
	}

	/** The page on screen; its neighbours are fetched ahead. */
	public void setCurrentPage(int page)
	{
		for (int i = page - 1; i <= page + 1; i += 2)
		{
			if (i >= 0 && i < getCount())
			{
				imageLoader.preload(String.valueOf(getItem(i)));
			}
		}
	}

	@Override
	public int getCount()
	{
		return pages == null ? 0 : pages.length();
	}

	@Override
	public Object getItem(int position)
	{
		return pages.opt(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
		view.setBackgroundColor(Color.BLACK);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageLoader.displayImage(String.valueOf(getItem(position)), view, loadFailedListener);
		return view;
	}
}
