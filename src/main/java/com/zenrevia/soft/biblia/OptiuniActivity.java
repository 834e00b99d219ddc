/*
 * Shows the options layout, and goToBookmarks opens the bookmarks screen; its View parameter
 * matches the signature Android requires for handlers named in a layout's onClick attribute.
 */
package com.zenrevia.soft.biblia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class OptiuniActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optiuni);
	}

	public void goToBookmarks(View view) {
		Intent intent = new Intent(this, BookmarksActivity.class);
		startActivity(intent);
	}

}
