/*
 * Shows one book as a swipeable pager with one page per chapter. onCreate reads the book's number,
 * title, testament type and text size from the launching intent. It then parses the chapters from
 * an XML asset into listaCapitole, and only after that attaches MyPagerAdapter, whose count and
 * pages come from that list. Each page is a ListView of the chapter's lines bound through
 * ListCapitolAdapter. Optional CUR_PAGE and POZITIE_PAGE extras open a given chapter and scroll it
 * to a given row, and the text-size toggle and the jump-to-chapter dialog both drive the same
 * pager.
 */
package com.zenrevia.soft.biblia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.TitlePageIndicator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CapitolActivity extends Activity {

	private MyPagerAdapter myAdapter;
	private String carte, numar, tip, textSize;
	private ViewPager myPager;
	private Context cxt;
	public static final String CUR_PAGE = "cur_page";
	public static final String POZITIE_PAGE = "pozitie_page";
	public static final String TEXT_SIZE = "text_size";
	/**
	 * Chapter index and row to restore from the intent; both stay 0 when the extras are absent or
	 * 0, so page 0 is then scrolled to row 0.
	 */
	private int curpage, pozpage;

	/**
	 * One entry per chapter, each holding that chapter's lines in order; readCapitole fills it
	 * before the adapter is set.
	 */
	private ArrayList<ArrayList<String>> listaCapitole;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capitol);
		cxt = this;
		Intent intent = getIntent();
		numar = intent.getStringExtra("numar_carte");
		carte = intent.getStringExtra("titlu_carte");
		tip = intent.getStringExtra("tip_testament");
		textSize = intent.getStringExtra("text_size");

		setTitle(carte);

		listaCapitole = new ArrayList<ArrayList<String>>();

		readCapitole(numar, carte, tip);

		myAdapter = new MyPagerAdapter();

		myPager = (ViewPager)findViewById(R.id.awesomepager);
		myPager.setAdapter(myAdapter);
		TitlePageIndicator titleIndicator = (TitlePageIndicator)findViewById(R.id.titles);
		titleIndicator.setViewPager(myPager);
		
		// A value of 0 is treated as absent, which is also the pager's default first page.
		if (intent.getIntExtra(CUR_PAGE, 0) != 0){
			int iItem = intent.getIntExtra(CUR_PAGE, 0);
			myPager.setCurrentItem(iItem);
			this.curpage = iItem;
		}
		if (intent.getIntExtra(POZITIE_PAGE, 0) != 0){
			this.pozpage = intent.getIntExtra(POZITIE_PAGE, 0);
		}
	}

	/**
	 * Opens the asset named testament type plus book number plus ".xml" and adds one list per
	 * capitol element. Any failure is printed and leaves the list as filled so far, possibly
	 * empty, in which case the pager shows no pages.
	 */
	private void readCapitole(String numarCarte, String titluCarte, String tipTestament){
		try {

			InputStream ims = getAssets().open(tipTestament+numarCarte+".xml");
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc;
			try {
				doc = dBuilder.parse(ims);
			} finally {
				ims.close();
			}

			doc.getDocumentElement().normalize();

			NodeList capitolList = doc.getElementsByTagName("capitol");

			for (int i = 0; i < capitolList.getLength(); i++){
				Node capitol = capitolList.item(i);
				if (capitol.getNodeType() == Node.ELEMENT_NODE) {
					Element eCapitol = (Element) capitol;

					// one list entry per line of the chapter text
					ArrayList<String> listaTextCapitol = new ArrayList<String>(Arrays.asList(eCapitol.getTextContent().trim().split("\n")));
					listaCapitole.add(listaTextCapitol);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the current intent, so extras it already carries, such as POZITIE_PAGE, stay in it.
	 * It records the visible chapter, flips the size (null, empty or "Small" becomes "Large",
	 * anything else becomes "Small") and restarts the activity so onCreate rebuilds the pages in
	 * the new layout.
	 */
	public void changeTextSize(View view){
		Intent intent = getIntent();

		intent.putExtra("titlu_carte", carte);
		intent.putExtra("numar_carte", numar);
		intent.putExtra("tip_testament", tip);
		intent.putExtra(CUR_PAGE, myPager.getCurrentItem());
		if (textSize == null || textSize.equals("") || textSize.equals("Small")){
			intent.putExtra(TEXT_SIZE, "Large");
		}
		else {
			intent.putExtra(TEXT_SIZE, "Small");
		}
		this.finish();
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_capitol, menu);
		return true;
	}

	/**
	 * The jump item builds its dialog in code from a numeric field plus OK and cancel buttons;
	 * only that item returns true.
	 */
	public boolean onOptionsItemSelected(MenuItem item){ 		

		if (item.getItemId() == R.id.sari_la){

			final Dialog dialog = new Dialog(this);
			dialog.setTitle(getString(R.string.sari_la_text));

			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);

			TextView tv = new TextView(this);
			tv.setText("Introduceti numarul capitolului: ");
			tv.setWidth(240);
			tv.setPadding(4, 0, 4, 10);
			ll.addView(tv);

			final EditText et = new EditText(this);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 
					1.0f
					);  
			et.setLayoutParams(params);
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			ll.addView(et);

			Button btnOk = new Button(this);
			btnOk.setText("OK");
			btnOk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)	{
					if (et.getText().toString() == null || et.getText().toString().trim().equals(""))
						dialog.dismiss();
					int ci = 0;
					try {
						// The user types a 1-based chapter number, so "3" becomes index 2, the
						// third page; an empty or non-numeric entry leaves ci at 0, the first
						// chapter.
						ci = Integer.parseInt(et.getText().toString().trim()) - 1;

					} catch (Exception e) {
						e.printStackTrace();
					}
					myPager.setCurrentItem(ci, true);

					dialog.dismiss();
				}
			});
			ll.addView(btnOk);

			Button btnAnulare = new Button(this);
			btnAnulare.setText("Anulare");
			btnAnulare.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)	{
					dialog.dismiss();
				}
			});
			ll.addView(btnAnulare);

			dialog.setContentView(ll);
			dialog.show();

			return true; 
		}

		if (item.getItemId() == R.id.exit){
			this.finish();
		}

		return false; 
	}

	private class MyPagerAdapter extends PagerAdapter {
		
		public MyPagerAdapter() {

		}

		@Override
		public int getCount() {
			return listaCapitole.size();
		}

		@Override
		public String getPageTitle(int position) {
			// Page 0 is titled "Capitolul 1"; the indicator shows these titles.
			return "Capitolul "+Integer.toString(position+1);
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {

			LayoutInflater inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout linLayout = (RelativeLayout)inflater.inflate(R.layout.layout_capitol, null);

			ListView lv = (ListView)linLayout.findViewById(R.id.id_lista_capitol);

			// The small-text adapter is built first and replaced only when textSize is exactly
			// "Large".
			ListCapitolAdapter lca = new ListCapitolAdapter(cxt, R.layout.list_item_capitol, listaCapitole.get(position), numar, carte, tip, position);

			if (textSize != null && textSize.equals("Large"))
				lca = new ListCapitolAdapter(cxt, R.layout.list_item_capitol_large, listaCapitole.get(position), numar, carte, tip, position);


			lv.setAdapter(lca);

			collection.addView(linLayout, 0);

			// Only the chapter passed as CUR_PAGE gets the saved row applied, each time its page
			// is created.
			if (position == curpage)
				lv.setSelection(pozpage);

			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity and destroyItem casts it back to remove it.
			return linLayout;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((RelativeLayout) view);
		}


		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}


		@Override
		public void finishUpdate(ViewGroup container) {}


		@Override
		public void restoreState(Parcelable bundle, ClassLoader loader) {}


		@Override
		public Parcelable saveState() {
			// Returning null means the adapter keeps no state of its own across recreation.
			return null;
		}


		@Override
		public void startUpdate(ViewGroup container) {}

	}


}
