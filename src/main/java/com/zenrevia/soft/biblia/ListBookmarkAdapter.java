/*
 * Binds Bookmark objects to list rows and handles their clicks. The row text, the pattern image
 * and a button each start CapitolActivity with the bookmark's book, page and row as extras, so the
 * chapter opens at the saved spot. The delete icon rewrites the stored "bookmark" array without
 * the clicked entry, reparses it and swaps it into items. getCount and getView read items, and the
 * handler then asks the list to redraw.
 */
package com.zenrevia.soft.biblia;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListBookmarkAdapter extends ArrayAdapter<Bookmark> {

	/**
	 * The list that rows are drawn from; the delete handler replaces it, so getCount and getView
	 * follow the new list.
	 */
	private ArrayList<Bookmark> items;
	private LayoutInflater mInflater;
	private Context cxt;
	int layoutResId;
	/**
	 * Gives the anonymous delete listener a handle to this adapter for swapping items and
	 * notifying.
	 */
	ListBookmarkAdapter adapter = this;

	public ListBookmarkAdapter(Context context, int textViewResourceId, ArrayList<Bookmark> items) {
		super(context, textViewResourceId, items);
		layoutResId = textViewResourceId;
		this.cxt = context;
		this.items = items;
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * All rows use the one layout, so a single view type lets any recycled row be reused.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A recycled row keeps whatever its last binding set until that is overwritten below.
			view = mInflater.inflate(layoutResId, null);
		}

		final Bookmark item = items.get(position);
		if (item != null) {

			TextView text = (TextView) view.findViewById(R.id.text);
			ImageView img = (ImageView) view.findViewById(R.id.bookmark_pattern);
			final ImageView btnDelete = (ImageView) view.findViewById(R.id.delete_bookmark);
			ImageView btn = (ImageView) view.findViewById(R.id.button_evanghelie);
			btn.setTag(position);


			if (text != null) {
				text.setText(item.text);
				text.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						Intent intent = new Intent(cxt, CapitolActivity.class);
						intent.putExtra("titlu_carte", item.titlu);
						intent.putExtra("numar_carte", item.numar);
						intent.putExtra("tip_testament", item.tipTestament);
						intent.putExtra(CapitolActivity.CUR_PAGE, item.pagenr);
						intent.putExtra(CapitolActivity.POZITIE_PAGE, item.pozitie);
						cxt.startActivity(intent);
						
					}
				});
			}
			if (img != null){
				// Patterns "1", "2" and "3" choose the matching drawable; any other value sets no
				// image here.
				if (item.pattern.equals("1"))
					img.setImageResource(R.drawable.pattern1);
				else if (item.pattern.equals("2"))
					img.setImageResource(R.drawable.pattern2);
				if (item.pattern.equals("3"))
					img.setImageResource(R.drawable.pattern3);
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						Intent intent = new Intent(cxt, CapitolActivity.class);
						intent.putExtra("titlu_carte", item.titlu);
						intent.putExtra("numar_carte", item.numar);
						intent.putExtra("tip_testament", item.tipTestament);
						intent.putExtra(CapitolActivity.CUR_PAGE, item.pagenr);
						intent.putExtra(CapitolActivity.POZITIE_PAGE, item.pozitie);
						cxt.startActivity(intent);
						
					}
				});
				
			}
			if (btn != null){
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						Intent intent = new Intent(cxt, CapitolActivity.class);
						intent.putExtra("titlu_carte", item.titlu);
						intent.putExtra("numar_carte", item.numar);
						intent.putExtra("tip_testament", item.tipTestament);
						intent.putExtra(CapitolActivity.CUR_PAGE, item.pagenr);
						intent.putExtra(CapitolActivity.POZITIE_PAGE, item.pozitie);
						cxt.startActivity(intent);
						
					}
				});
				
			}
			if (btnDelete != null){
				btnDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						
						// load the old list;
						String [] bookmarksOld = ListCapitolAdapter.loadArray("bookmark", cxt);
						// Each stored string is parsed alone, so one that does not parse is kept and
						// the clicked entry is removed once, if it is still stored.
						ArrayList<String> pastrate = new ArrayList<String>();
						// Set after the first match, so two identical stored bookmarks lose only
						// one entry per click.
						boolean sters = false;
						for (String s : bookmarksOld){
							// A string with fewer than seven parts parses to an empty list, so b
							// is null and the string is kept.
							ArrayList<Bookmark> listBooks = BookmarksActivity.parseBookmarks(new String[] {s});
							Bookmark b = listBooks.isEmpty() ? null : listBooks.get(0);
							if (!sters && b != null &&
									b.numar.equals(item.numar) &&
									b.pattern.equals(item.pattern) &&
									b.text.equals(item.text) &&
									b.tipTestament.equals(item.tipTestament) &&
									b.titlu.equals(item.titlu) &&
									b.pagenr == item.pagenr &&
									b.pozitie == item.pozitie
									)
							{
							sters = true;
							continue;
							}
							else {
								
								pastrate.add(s);
							}
							
							
						}
									
						
						String [] bookmarksNew = pastrate.toArray(new String[0]);
						// Written back before the list is rebuilt, so a later load or the refresh
						// item sees the same contents.
						ListCapitolAdapter.saveArray(bookmarksNew, "bookmark", cxt);
						
						// Reparsing the saved strings rebuilds the rows from what was stored
						// rather than editing the shown list in place.
						ArrayList<Bookmark> listBooksNew = BookmarksActivity.parseBookmarks(bookmarksNew);
	
						adapter.items = listBooksNew;
						
						
						adapter.notifyDataSetChanged();
					}
				});
				
			}

		}
		return view;
	}	
}
