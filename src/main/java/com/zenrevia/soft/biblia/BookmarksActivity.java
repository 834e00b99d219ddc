/*
 * Shows the stored bookmarks as a list. The string array saved under the key "bookmark" is read
 * through ListCapitolAdapter.loadArray, turned into Bookmark objects by parseBookmarks, and handed
 * to a ListBookmarkAdapter. The same load, parse and bind sequence runs in onCreate and again from
 * the refresh menu item, which builds a new adapter each time.
 */
package com.zenrevia.soft.biblia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

public class BookmarksActivity extends Activity {

	private ListBookmarkAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmarks);

		String[] bookmarks = ListCapitolAdapter.loadArray("bookmark", this);
		ArrayList<Bookmark> books = parseBookmarks(bookmarks);

		ListView lv = (ListView) findViewById(R.id.id_lista_bookmarks);
		adapter =  new ListBookmarkAdapter(this, R.layout.bookmark_list_item, books);
		lv.setAdapter(adapter);
	}

	/**
	 * Splits each stored string on "/" into text, pattern, book number, title, testament type,
	 * page and row, so "abc/2/5/T/x/3/12" gives page 3 and row 12. Strings with fewer than seven
	 * parts are skipped, and a page or row part that is not an integer leaves that value at 0.
	 */
	public static ArrayList<Bookmark> parseBookmarks(String[] bookmarks){
		ArrayList<Bookmark> list = new ArrayList<Bookmark>();
		for (int i = 0; i < bookmarks.length; i++){
			String[] ssplit = bookmarks[i].split("/");

			if (ssplit.length >= 7){
				String text = ssplit[0];
				String pattern = ssplit[1];
				String numar = ssplit[2];
				String carte = ssplit[3];
				String tip = ssplit[4];
				int pagenr = 0;
				try {
					pagenr = Integer.parseInt(ssplit[5]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				int position = 0;
				try {
					position = Integer.parseInt(ssplit[6]);
				} catch (Exception e) {
					e.printStackTrace();
				}


				Bookmark b = new Bookmark(numar, carte, tip, pattern, text, pagenr, position);
				list.add(b);
			}
		}
		return list;

	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bookmarks, menu);
		return true;
	}


	public boolean onOptionsItemSelected(MenuItem item){ 		
		
		if (item.getItemId() == R.id.exit){
			finish();
		}
		else if (item.getItemId() == R.id.refresh){
			String[] bookmarks = ListCapitolAdapter.loadArray("bookmark", this);
			ArrayList<Bookmark> books = parseBookmarks(bookmarks);

			ListView lv = (ListView) findViewById(R.id.id_lista_bookmarks);
			adapter =  new ListBookmarkAdapter(this, R.layout.bookmark_list_item, books);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		return false; 
	}

}
