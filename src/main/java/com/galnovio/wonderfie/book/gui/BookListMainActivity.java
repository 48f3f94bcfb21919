/*
 * Hosts the book list fragment under a title bar and gives that fragment the first chance to
 * consume the back key.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Bundle;

import com.galnovio.R;
import com.galnovio.wonderfie.member.gui.MemberLoginBaseActivity;

public class BookListMainActivity extends MemberLoginBaseActivity {
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_book_list_main;
	}

	@Override
	protected final void initContent(Bundle savedInstanceState) {
		// On a fresh start the fragment is added. After recreation the fragment manager has
		// already restored it, so it is looked up by the same tag instead of adding a second copy.
		if(savedInstanceState == null) {
			listFragment = new BookListFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, listFragment, "booklistmain").commit();
		} else {
			listFragment = (BookListFragment) getSupportFragmentManager().findFragmentByTag("booklistmain");
		}
	}
	
	@Override
	protected final String getTitleText() {
		return getString(R.string.title_book_list);
	}
	
	private BookListFragment listFragment;
	
	@Override
	public void onBackPressed() {
		// The activity closes only when the fragment has not handled back itself.
		if(listFragment != null && listFragment.handleBackPressed()) {
			return;
		}
		super.onBackPressed();
	}
	
}
