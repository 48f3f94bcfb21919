package com.galnovio.wonderfie.book.gui;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.source.mag.MagazineTemplateDetailActivity;

/**
 * The album of an event ("magNbr", "title"): shown as any shared album, with the event's end
 * ("actExpire") under the title and a "join" item that opens the event's template ("magTemp"),
 * handing on the extras ("actForClose" names the screen the event came from).
 */
public class BookExploreACDetailActivity extends BookExploreDetailActivity {

	@Override
	protected String getSubtitle() {
		String expire = getIntent().getStringExtra("actExpire");
		return TextUtils.isEmpty(expire) ? null : getString(R.string.explore_until, expire);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.action_join, Menu.NONE, R.string.explore_join)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_join) {
			ArgumentFragment argument = new ArgumentFragment();
			argument.setExtras(getIntent().getExtras());
			openActivity(argument, MagazineTemplateDetailActivity.class);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
