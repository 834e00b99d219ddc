/*
 * Lists the books of one testament and opens a chapter screen for the tapped book. onCreate reads
 * the testament chosen in MainActivity, sets the matching logo and title, then calls
 * readTestamentXML, which parses the bundled biblia.xml and fills listaCarti before the adapter is
 * built over it. A tapped row passes its title, number and testament prefix to CapitolActivity.
 */
package com.zenrevia.soft.biblia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestamentActivity extends Activity {

	/**
	 * Extra keys under which the chosen book is passed to CapitolActivity.
	 */
	public final static String TIP_TESTAMENT = "tip_testament";
	public final static String NUMAR_CARTE = "numar_carte";
	public final static String TITLU_CARTE = "titlu_carte";
	private Context cxt;
	private ArrayList<ListItemCarte> listaCarti;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testament);

		cxt = this;

		Intent intent = getIntent();
		String tip = intent.getStringExtra(MainActivity.TESTAMENT_TIP);
		listaCarti = new ArrayList<ListItemCarte>();
		ImageView img = (ImageView) findViewById(R.id.logo_testament);
		// A value matching neither constant leaves the logo, title and book list unset, so the
		// list shows empty.
		if (tip.equals(MainActivity.VECHIUL_TESTAMENT)) {
			img.setImageResource(R.drawable.vechiul_testament);
			setTitle("Vechiul Testament");
			readTestamentXML(MainActivity.VECHIUL_TESTAMENT);
		} else if (tip.equals(MainActivity.NOUL_TESTAMENT)) {
			img.setImageResource(R.drawable.noul_testament);
			setTitle("Noul Testament");
			readTestamentXML(MainActivity.NOUL_TESTAMENT);
		}
		
		final ListView list = (ListView) findViewById(R.id.ListViewId);
		// The adapter wraps listaCarti after readTestamentXML has filled it, so all books appear
		// at the first layout.
		ListItemAdapter listAdapter = new ListItemAdapter(this, R.layout.simple_list_item, listaCarti);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(cxt, CapitolActivity.class);
				// getItemAtPosition returns the ListItemCarte from the adapter's list, which
				// carries the fields passed on.
				ListItemCarte itemCarte = (ListItemCarte) list.getItemAtPosition(position);
				intent.putExtra(TITLU_CARTE, itemCarte.titlu);
				intent.putExtra(NUMAR_CARTE, itemCarte.numar);
				intent.putExtra(TIP_TESTAMENT, itemCarte.tipTestament);
				startActivity(intent);
			}
		});
	}

	/**
	 * Appends one ListItemCarte per carte element found at any depth under each element named tip,
	 * using its numar and titlu attributes; DOM returns an empty string for a missing attribute.
	 */
	private void readTestamentXML(String tip) {

		Document doc;
		try {
			
			InputStream ims = getAssets().open("biblia.xml");
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			try {
				doc = dBuilder.parse(ims);
			} finally {
				ims.close();
			}
			// Merges adjacent text nodes across the tree before it is walked.
			doc.getDocumentElement().normalize();

			NodeList testamentList = doc.getElementsByTagName(tip);
			for (int i = 0; i < testamentList.getLength(); i++) {
				Node testament = testamentList.item(i);
				if (testament.getNodeType() == Node.ELEMENT_NODE) {
					Element eTestament = (Element)testament;
					NodeList carteaList = eTestament.getElementsByTagName("carte");
					for (int j = 0; j < carteaList.getLength(); j++) {
						Node cartea = carteaList.item(j);
						if (cartea.getNodeType() == Node.ELEMENT_NODE) {
							Element eCartea = (Element)cartea;
							// onCreate passes the constant itself, so this reference comparison
							// holds for the old testament and tags its books "vechiul_"; any other
							// value gets "noul_".
							if (tip==MainActivity.VECHIUL_TESTAMENT) {
								listaCarti.add(new ListItemCarte(eCartea.getAttribute("numar"), eCartea.getAttribute("titlu"),"vechiul_"));
							} else {
								listaCarti.add(new ListItemCarte(eCartea.getAttribute("numar"), eCartea.getAttribute("titlu"),"noul_"));
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// A read or parse failure is only printed; books added before it stay in the list and
			// the screen still opens.
			e.printStackTrace();
		}

	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_testament, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.exit) {
			finish();
		}
		// Returns false even after handling exit, so normal menu processing still continues.
		return false;
	}

}
