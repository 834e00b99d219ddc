/*
 * Binds a list of books to rows, using the single layout given at construction; each row shows the
 * book's title and its number plus one. getView recycles rows and fills whichever of the two text
 * views the layout contains.
 */
package com.zenrevia.soft.biblia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListItemAdapter extends ArrayAdapter<ListItemCarte> {

	int layoutResId;
	private LayoutInflater mInflater;
	private ArrayList<ListItemCarte> items;

	public ListItemAdapter(Context context, int textViewResourceId, ArrayList<ListItemCarte> items) {
		super(context, textViewResourceId, items);
		layoutResId = textViewResourceId;
		this.items = items;
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemViewType (int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Only one row layout is used, so any recycled view fits any position.
		return 1;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(layoutResId, null);
		}

		ListItemCarte item = items.get(position);
		if (item != null) {
			TextView text = (TextView) convertView.findViewById(R.id.text);
			TextView numar = (TextView) convertView.findViewById(R.id.numar);
			if (text != null) {
				text.setText(item.titlu);
			}
			if (numar != null) {
				// The stored number is shown plus one, so "0" displays as "1"; it must parse as a
				// decimal integer or parseInt throws NumberFormatException.
				numar.setText(Integer.toString(Integer.parseInt(item.numar)+1));
			}
		}
		return convertView;
	}

}
