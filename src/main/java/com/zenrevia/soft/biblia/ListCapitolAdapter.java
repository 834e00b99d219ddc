/*
 * Shows the rows of one chapter page as a list and lets the user bookmark a row. Bookmarks are
 * kept in the private "bookmarks" preferences as an indexed string array, written by saveArray and
 * read back by loadArray. getItemViewType and getView reread and parse that array to decide
 * whether a row matches a bookmark, and pick a bookmarked layout and a pattern image for it.
 * Tapping a row's text opens a dialog whose three pattern buttons hand off to MyOnClickListener,
 * which appends a record and calls notifyDataSetChanged so the row is redrawn as bookmarked.
 */
package com.zenrevia.soft.biblia;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListCapitolAdapter extends ArrayAdapter<String> {

	/**
	 * Layout given by the caller; getView compares it only with list_item_capitol to choose
	 * between the normal and large layout families, so any other value gets the large ones.
	 */
	int layoutResId;
	private LayoutInflater mInflater;
	private Context cxt;
	/**
	 * Together with carte, tip, pagenr and a row position, these values form the key that a
	 * bookmark must match on every field; they are also written into each new bookmark record.
	 */
	private String numar;
	private String carte;
	private String tip;
	private int pagenr;
	private ArrayList<String> items;
	/**
	 * Holds this adapter so the inner listener can call notifyDataSetChanged after saving a
	 * bookmark.
	 */
	private ArrayAdapter<String> adapter;

	public ListCapitolAdapter(Context context, int textViewResourceId, ArrayList<String> items, String numar, String carte, String tip, int pagenr) {
		super(context, textViewResourceId, items);
		layoutResId = textViewResourceId;
		cxt = context;
		this.items = items;
		adapter = this;
		this.numar = numar;
		this.carte = carte;
		this.tip = tip;
		this.pagenr = pagenr;
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemViewType (int position) {
		// Rereads and parses all stored bookmarks on each call; the result is 1 when any bookmark
		// matches this page's book number, title, testament type, page number and the given
		// position, else 0.
		boolean marcat = false;
		String[] bookmarks = loadArray("bookmark", cxt);
		ArrayList<Bookmark> listBooks = BookmarksActivity.parseBookmarks(bookmarks);
		for (Bookmark b : listBooks) {
			if (numar.equals(b.numar) && carte.equals(b.titlu) && tip.equals(b.tipTestament) && pagenr==b.pagenr && position==b.pozitie) {
				marcat = true;
			}
		}
		return marcat?1:0;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types make the ListView recycle views per type, so a row inflated with a
		// bookmarked layout is only reused for another bookmarked row, and likewise for plain
		// rows.
		return 2;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		// A view is inflated only when none is recycled; the four layouts are normal or large size
		// crossed with plain or bookmarked.
		if (convertView == null) {
			if (type == 0) {
				if (layoutResId == R.layout.list_item_capitol) {
					convertView = mInflater.inflate(R.layout.list_item_capitol, null);
				} else {
					convertView = mInflater.inflate(R.layout.list_item_capitol_large, null);
				}
			} else if (type == 1) {
				if (layoutResId == R.layout.list_item_capitol) {
					convertView = mInflater.inflate(R.layout.list_item_capitol_bookmarked, null);
				} else {
					convertView = mInflater.inflate(R.layout.list_item_capitol_large_bookmarked, null);
				}
			}
		}

		String item = items.get(position);
		if (item != null) {
			TextView text = (TextView) convertView.findViewById(R.id.text);
			ImageView img = (ImageView) convertView.findViewById(R.id.pattern_bookmark);
			// The image view may be absent from the inflated layout, hence the null check; when
			// present, the matching bookmark's pattern tag "1", "2" or "3" picks the drawable, the
			// same tag set on the dialog button that created it.
			if (img != null) {
				String[] bookmarks = loadArray("bookmark", cxt);
				ArrayList<Bookmark> listBooks = BookmarksActivity.parseBookmarks(bookmarks);
				for (Bookmark b : listBooks) {
					if (numar.equals(b.numar) && carte.equals(b.titlu) && tip.equals(b.tipTestament) && pagenr==b.pagenr && position==b.pozitie) {
						if (b.pattern.equals("1")) {
							img.setImageResource(R.drawable.pattern1);
						} else if (b.pattern.equals("2")) {
							img.setImageResource(R.drawable.pattern2);
						}
						if (b.pattern.equals("3")) {
							img.setImageResource(R.drawable.pattern3);
						}
					}
				}
			}
			if (text != null) {
				text.setText(item);
			}
			// Add bookmark
			text.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					// Each tap builds a fresh dialog; each of the three pattern buttons gets its
					// own listener carrying this row's position, and the button's tag string
					// becomes the pattern field of the saved record.
					final Dialog dialog = new Dialog(cxt);

					dialog.setTitle(cxt.getString(R.string.bookmark_nou));
					dialog.setContentView(R.layout.dialog_bookmark);

					EditText et = (EditText) dialog.findViewById(R.id.nume_bookmark);

					ImageButton ib1 = (ImageButton) dialog.findViewById(R.id.bookmark1);
					ib1.setTag("1");
					ib1.setOnClickListener(new MyOnClickListener(et, dialog, position));

					ImageButton ib2 = (ImageButton) dialog.findViewById(R.id.bookmark2);
					ib2.setTag("2");
					ib2.setOnClickListener(new MyOnClickListener(et, dialog, position));

					ImageButton ib3 = (ImageButton) dialog.findViewById(R.id.bookmark3);
					ib3.setTag("3");
					ib3.setOnClickListener(new MyOnClickListener(et, dialog, position));

					// if button is clicked, close the custom dialog
					Button cancel = (Button) dialog.findViewById(R.id.cancel_button);
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.show();
				}
			});
		}
		return convertView;
	}

	/**
	 * Saves a bookmark for one row when a pattern button in the bookmark dialog is pressed; the
	 * name field, the dialog and the row position are captured from getView.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		EditText et;
		Dialog dialog;
		int position;

		public MyOnClickListener(EditText et, Dialog dialog, int position){
			this.et = et;
			this.dialog = dialog;
			this.position = position;
		}

		@Override
		public void onClick(View view) {

			// A blank or whitespace-only name opens an error dialog and leaves the bookmark dialog
			// open, so the user can type a name and choose again.
			if (et.getText().toString()==null || et.getText().toString().trim().equals("")) {
				final Dialog dialog = new Dialog(cxt);
				dialog.setTitle(cxt.getString(R.string.titlu_eroare_dialog_bookmark));
				dialog.setContentView(R.layout.dialog_eroare_bookmark);
				// if button is clicked, close the custom dialog
				Button b = (Button) dialog.findViewById(R.id.ok_button);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} else {
				String[] bookmarksOld = loadArray("bookmark", cxt);
				// Copies the stored array into one a slot larger and appends the new record at the
				// end, so existing bookmarks keep their indices.
				String[] bookmarksNew = new String[bookmarksOld.length+1];
				for (int i=0; i<bookmarksOld.length; i++) {
					bookmarksNew[i] = bookmarksOld[i];
				}
				// Slashes in the name become "|" because "/" separates the fields; for example,
				// name "Ps/1", tag "2", numar "18", carte "Psalmii", tip "vechiul_", pagenr 0 and
				// position 3 give "Ps|1/2/18/Psalmii/vechiul_/0/3".
				bookmarksNew[bookmarksOld.length] = et.getText().toString().replace("/", "|")+"/"+view.getTag().toString()+"/"+numar+"/"+carte+"/"+tip+"/"+pagenr+"/"+position;
				saveArray(bookmarksNew, "bookmark", cxt);
				// Redraws the list so that getItemViewType now reports this row as bookmarked.
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}

		}

	}

	/**
	 * Writes the count under name_size and each entry under name_i in the "bookmarks" preferences;
	 * commit writes synchronously and returns whether it succeeded.
	 */
	public static boolean saveArray(String[] array, String arrayName, Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("bookmarks", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(arrayName +"_size", array.length);
		for(int i=0;i<array.length;i++) {
			editor.putString(arrayName + "_" + i, array[i]);
		}
		return editor.commit();
	}

	public static String[] loadArray(String arrayName, Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("bookmarks", Context.MODE_PRIVATE);
		// Defaults to 0, so an empty array comes back when nothing is stored; an index with no
		// stored entry reads as null.
		int size = prefs.getInt(arrayName + "_size", 0);
		String array[] = new String[size];
		for(int i=0;i<size;i++) {
			array[i] = prefs.getString(arrayName + "_" + i, null);
		}
		return array;
	}

}
