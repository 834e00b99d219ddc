/*
 * Serves as the home screen and, on taps, opens either the book list for one testament or the
 * options screen. The chosen testament goes to TestamentActivity as an intent extra keyed by
 * TESTAMENT_TIP, and that activity reads it back with the same field.
 */
package com.zenrevia.soft.biblia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

public class MainActivity extends Activity {

	public final static String VECHIUL_TESTAMENT = "vechiul-testament";
	public final static String NOUL_TESTAMENT = "noul-testament";
	public static String TESTAMENT_TIP;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AppRater.app_launched(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	/**
	 * The View parameter fits the signature Android requires for click handlers declared in a
	 * layout.
	 */
	public void goVechiul(View view) {
		Intent intent = new Intent(this, TestamentActivity.class);
		intent.putExtra(TESTAMENT_TIP, VECHIUL_TESTAMENT);
		startActivity(intent);
	}
	
	public void goNoul(View view) {
		Intent intent = new Intent(this, TestamentActivity.class);
		intent.putExtra(TESTAMENT_TIP, NOUL_TESTAMENT);
		startActivity(intent);
	}
	
	public void goToOptiuni(View view) {
		Intent intent = new Intent(this, OptiuniActivity.class);
		startActivity(intent);
	}

}
