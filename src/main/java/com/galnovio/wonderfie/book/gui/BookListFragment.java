/*
 * Two-pane book browser: tags in a list beside the chosen tag's books in a grid. refresh puts a
 * made-up "all" tag (seq -1, counted from the full book list) ahead of the stored tags, labels
 * each row "name (count)" and reselects the row whose seq equals tagSeq. showTag loads that tag's
 * books. tagSeq is the state the methods share: it survives recreation, becomes the new tag's
 * value after one is added, and goes with the tag's name to the choose and share screens. The
 * choose button is disabled while "all" is shown.
 */
package com.galnovio.wonderfie.book.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.cache.BookTagManager;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.book.object.BookTag;
import com.galnovio.wonderfie.gui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's books by tag: the tags, "all" (tag -1) first, beside the books of the chosen one.
 * From here a new tag is made, a tag's books are chosen (BookSelectActivity) and books are shared
 * (BookSelectForShareActivity).
 */
public class BookListFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private final BookTagManager tagManager = new BookTagManager();
	private final BookStore bookStore = new BookStore();
	private final List<BookTag> tags = new ArrayList<BookTag>();
	/**
	 * -1 means "all"; it is both the current selection and the seq of the made-up first tag.
	 */
	private int tagSeq = -1;
	private ListView tagList;
	private GridView bookGrid;
	private View chooseButton;
	private BookGridAdapter bookAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_book_list;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (savedInstanceState != null) {
			// Restored before onResume runs refresh, so the same tag is selected again after
			// recreation.
			tagSeq = savedInstanceState.getInt("tag_seq", -1);
		}
		tagList = (ListView) view.findViewById(R.id.tag_list);
		tagList.setOnItemClickListener(this);
		bookGrid = (GridView) view.findViewById(R.id.book_grid);
		bookGrid.setEmptyView(view.findViewById(R.id.empty_text));
		bookAdapter = new BookGridAdapter(getActivity());
		bookGrid.setAdapter(bookAdapter);
		chooseButton = view.findViewById(R.id.choose_books);
		chooseButton.setOnClickListener(this);
		view.findViewById(R.id.add_tag).setOnClickListener(this);
		view.findViewById(R.id.share_books).setOnClickListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tag_seq", tagSeq);
	}

	/** The lists are read again each time, so books chosen or shared elsewhere show on return. */
	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void refresh() {
		tags.clear();
		BookTag all = new BookTag();
		all.setSeq(-1);
		all.setName(tagManager.getTagName(-1));
		List<Book> books = bookStore.getBooks();
		all.setCount(books == null ? 0 : books.size());
		tags.add(all);
		tags.addAll(tagManager.getTags());
		List<String> names = new ArrayList<String>();
		int index = 0;
		// If tagSeq matches no tag, index stays 0 and "all" is shown; if several tags match, the
		// last one wins.
		for (int i = 0; i < tags.size(); i++) {
			names.add(tags.get(i).getName() + " (" + tags.get(i).getCount() + ")");
			if (tags.get(i).getSeq() == tagSeq) {
				index = i;
			}
		}
		tagList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_activated_1, names));
		showTag(index);
	}

	private void showTag(int index) {
		// A row position is also an index into tags, because the row labels were built from tags
		// in the same order.
		tagSeq = tags.get(index).getSeq();
		tagList.setItemChecked(index, true);
		bookAdapter.setBooks(tagSeq == -1 ? bookStore.getBooks() : bookStore.getBooksByTag(tagSeq));
		// Choosing books needs a real tag, so the button is off on "all".
		chooseButton.setEnabled(tagSeq != -1);
	}

	private String getTagName() {
		for (BookTag tag : tags) {
			if (tag.getSeq() == tagSeq) {
				return tag.getName();
			}
		}
		// Returns "" when tagSeq matches no loaded tag.
		return "";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showTag(position);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.add_tag) {
			final EditText nameEdit = new EditText(getActivity());
			nameEdit.setHint(R.string.tag_name_hint);
			new AlertDialog.Builder(getActivity()).setTitle(R.string.new_tag).setView(nameEdit)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String name = nameEdit.getText().toString().trim();
							if (!TextUtils.isEmpty(name)) {
								// The value addTag returns becomes tagSeq, so refresh selects the
								// tag with that seq; a blank name creates nothing.
								tagSeq = tagManager.addTag(name, System.currentTimeMillis());
								refresh();
							}
						}
					}).setNegativeButton(android.R.string.cancel, null).show();
		} else {
			// Every click other than add_tag lands here: choose_books opens BookSelectActivity and
			// any other id, such as share_books, opens BookSelectForShareActivity, both with the
			// current tag's seq and name.
			Bundle extras = new Bundle();
			extras.putInt("tag_seq", tagSeq);
			extras.putString("name", getTagName());
			ArgumentFragment argument = new ArgumentFragment();
			argument.setExtras(extras);
			openActivity(argument, id == R.id.choose_books ? BookSelectActivity.class : BookSelectForShareActivity.class);
		}
	}

	/** Back first leaves a chosen tag for "all"; on "all" it is left to the activity. */
	@Override
	public boolean handleBackPressed() {
		// Example: while tag 7 is shown, back switches to "all" and is consumed; on "all" it
		// returns false.
		if (tagSeq != -1 && !tags.isEmpty()) {
			showTag(0);
			return true;
		}
		return false;
	}
}
