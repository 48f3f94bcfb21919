/*
 * Layout ids of the book cover fragment and the template edit fragment.
 */
package com.galnovio.res;

import com.galnovio.R;

/**
 * Layouts of the book screens.
 */
public final class LayoutRes
{
	public static final int fragment_book_cover = R.layout.fragment_book_cover;
	public static final int fragment_template_edit = R.layout.fragment_template_edit;
}
