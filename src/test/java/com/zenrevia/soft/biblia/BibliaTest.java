/*
 * Drives the app through Robolectric the way a user would: helpers build MainActivity, click
 * buttons found by their text, take the intent the shadow recorded, and build the next activity
 * from it. Rater tests seed the "apprater" preferences before launching, and each test expects
 * them to start empty. Bookmark tests seed and read storage through ListCapitolAdapter's saveArray
 * and loadArray under the "bookmark" key. Pages of the chapter pager are built directly from its
 * adapter, so any chapter can be checked.
 */
package com.zenrevia.soft.biblia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BibliaTest {

	// The app's own screens, reached through the intents that it starts.

	private static <T extends View> T gaseste(View v, Class<T> clasa, String text) {
		// Depth-first search that returns the first match in child order, or null. When text is
		// given, the view is cast to TextView, so text matching only works for TextView subclasses
		// such as Button or EditText.
		if (clasa.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())))
			return clasa.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T gasit = gaseste(((ViewGroup) v).getChildAt(i), clasa, text);
				if (gasit != null)
					return gasit;
			}
		return null;
	}

	private static void apasa(Activity a, String text) {
		// A missing button yields null here, and so a NullPointerException rather than an
		// assertion failure.
		gaseste(a.getWindow().getDecorView(), Button.class, text).performClick();
	}

	private static <T extends Activity> T urmatoarea(Activity a, Class<T> clasa) {
		// getNextStartedActivity removes the intent from the queue, so each call takes the next
		// one started.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(clasa.getName(), intent.getComponent().getClassName());
		// The recorded intent is passed on so its extras reach the new activity; setup runs it
		// through create, start and resume.
		return Robolectric.buildActivity(clasa, intent).setup().get();
	}

	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static TestamentActivity testament(String buton) {
		MainActivity m = main();
		apasa(m, buton);
		return urmatoarea(m, TestamentActivity.class);
	}

	private static CapitolActivity geneza() {
		TestamentActivity t = testament("Vechiul Testament");
		((ListView) t.findViewById(R.id.ListViewId)).performItemClick(null, 0, 0);
		return urmatoarea(t, CapitolActivity.class);
	}

	private static OptiuniActivity optiuni() {
		MainActivity m = main();
		apasa(m, "Optiuni");
		return urmatoarea(m, OptiuniActivity.class);
	}

	private static BookmarksActivity semneDeCarte() {
		OptiuniActivity o = optiuni();
		apasa(o, "Semne de carte");
		return urmatoarea(o, BookmarksActivity.class);
	}

	private static ViewPager pager(CapitolActivity c) {
		return (ViewPager) c.findViewById(R.id.awesomepager);
	}

	/** The chapter list of one page, built by the pager's own adapter. */
	private static ListView pagina(CapitolActivity c, int pozitie) {
		// instantiateItem on a throwaway FrameLayout builds the page outside the pager, so any
		// position can be read whether or not the pager has laid it out. The cast relies on the
		// adapter returning the page view itself.
		View pagina = (View) pager(c).getAdapter().instantiateItem(new FrameLayout(c), pozitie);
		return (ListView) pagina.findViewById(R.id.id_lista_capitol);
	}

	private static float marimeText(CapitolActivity c) {
		ListView lv = pagina(c, 0);
		// The first row of page 0 is used as the sample when comparing text sizes between
		// activities.
		return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.text)).getTextSize();
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private static SharedPreferences rater() {
		return context().getSharedPreferences("apprater", Context.MODE_PRIVATE);
	}

	private static void salveaza(String... semne) {
		ListCapitolAdapter.saveArray(semne, "bookmark", context());
	}

	private static String[] semneSalvate() {
		return ListCapitolAdapter.loadArray("bookmark", context());
	}

	private static void apasa(AlertDialog dialog, int buton) {
		dialog.getButton(buton).performClick();
		// Runs the work posted by the click, such as dismissing the dialog, before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog pragDepasit() {
		// Count 6 makes the launch recorded by building MainActivity the 7th, as the first test
		// shows launches are counted. A first launch 1 ms after the epoch is long past the 3-day
		// wait.
		rater().edit().putInt("numar_lansari", AppRater.LANSARI_MINIME - 1).putLong("data_prima_lansare", 1).commit();
		main();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void pornireaArataTreiButoaneSiNumaraLansarea() {
		MainActivity m = main();
		assertEquals("Biblia", m.getTitle());
		for (String buton : new String[] {"Vechiul Testament", "Noul Testament", "Optiuni"})
			assertTrue(gaseste(m.getWindow().getDecorView(), Button.class, buton).isShown());
		assertEquals(1, rater().getInt("numar_lansari", 0));
		// Without an earlier dialog, null proves the first launch asked nothing.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void maiTarziuIntreabaIarEvaluareaDeschideMagazinul() {
		// The neutral button leaves the stop flag unset. The second pragDepasit resets the count
		// to 6, so the dialog appears again.
		apasa(pragDepasit(), AlertDialog.BUTTON_NEUTRAL);
		AlertDialog dialog = pragDepasit();
		apasa(dialog, AlertDialog.BUTTON_POSITIVE);
		// The store intent is read from the application's shadow.
		Intent magazin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, magazin.getAction());
		assertEquals("market://details?id=com.zenrevia.soft.biblia", magazin.getDataString());
		main();
		// A launch after rating shows no new dialog, so the latest one is still the rated one.
		assertEquals(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void nuMultumescNuMaiIntreaba() {
		AlertDialog dialog = pragDepasit();
		apasa(dialog, AlertDialog.BUTTON_NEGATIVE);
		main();
		// As with rating, "no thanks" stops any new dialog, and the old one is dismissed.
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void raterulAsteaptaZilele() {
		// The count reaches the minimum, but with no first-launch date the launch stamps the
		// current time, so the 3 days have not passed.
		rater().edit().putInt("numar_lansari", AppRater.LANSARI_MINIME).commit();
		main();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void vechiulTestamentListeazaCartile() {
		verificaTestament(testament("Vechiul Testament"), "Vechiul Testament", "Geneza", "Exodul");
	}

	@Test
	public void noulTestamentListeazaCartile() {
		verificaTestament(testament("Noul Testament"), "Noul Testament", "Matei", "Marcu");
	}

	private static void verificaTestament(TestamentActivity t, String titlu, String... carti) {
		assertEquals(titlu, t.getTitle());
		ListView lv = (ListView) t.findViewById(R.id.ListViewId);
		// The count must equal the expected names exactly, so each testament's sample data holds
		// just these two books.
		assertEquals(carti.length, lv.getAdapter().getCount());
		for (int i = 0; i < carti.length; i++) {
			View rand = lv.getAdapter().getView(i, null, lv);
			// The number column is the 1-based position.
			assertEquals(Integer.toString(i + 1), ((TextView) rand.findViewById(R.id.numar)).getText().toString());
			assertEquals(carti[i], ((TextView) rand.findViewById(R.id.text)).getText().toString());
		}
	}

	@Test
	public void carteaSeDeschidePeCapitole() {
		CapitolActivity c = geneza();
		assertEquals("Geneza", c.getTitle());
		PagerAdapter pa = pager(c).getAdapter();
		// Geneza has two chapters of three verses each. Item 2 is verse 3, prefixed by its number.
		assertEquals(2, pa.getCount());
		for (int i = 0; i < 2; i++) {
			assertEquals("Capitolul " + (i + 1), pa.getPageTitle(i));
			ListAdapter linii = pagina(c, i).getAdapter();
			assertEquals(3, linii.getCount());
			assertEquals("3 Text de proba: Geneza, capitolul " + (i + 1) + ", versetul 3.", linii.getItem(2));
		}
	}

	@Test
	public void sariLaCapitol() {
		CapitolActivity c = geneza();
		shadowOf(c).clickMenuItem(R.id.sari_la);
		Dialog dialog = ShadowDialog.getLatestDialog();
		gaseste(dialog.getWindow().getDecorView(), EditText.class, null).setText("2");
		gaseste(dialog.getWindow().getDecorView(), Button.class, "OK").performClick();
		// The typed chapter number is 1-based while pager items are 0-based, so "2" selects item
		// 1.
		assertEquals(1, pager(c).getCurrentItem());
		assertFalse(dialog.isShowing());

		shadowOf(c).clickMenuItem(R.id.sari_la);
		dialog = ShadowDialog.getLatestDialog();
		gaseste(dialog.getWindow().getDecorView(), EditText.class, null).setText("1");
		gaseste(dialog.getWindow().getDecorView(), Button.class, "Anulare").performClick();
		// Cancel ignores the typed "1" and leaves the pager on item 1.
		assertEquals(1, pager(c).getCurrentItem());
	}

	@Test
	public void marimeaTextuluiAlterneazaPeAcelasiCapitol() {
		CapitolActivity mic = geneza();
		pager(mic).setCurrentItem(1);
		apasa(mic, "Marime text");
		// Changing the size finishes this activity and starts a new CapitolActivity that keeps the
		// current page.
		assertTrue(mic.isFinishing());
		CapitolActivity mare = urmatoarea(mic, CapitolActivity.class);
		assertEquals(1, pager(mare).getCurrentItem());
		assertTrue(marimeText(mare) > marimeText(mic));
		apasa(mare, "Marime text");
		CapitolActivity iarMic = urmatoarea(mare, CapitolActivity.class);
		assertEquals(1, pager(iarMic).getCurrentItem());
		// A delta of 0 requires the toggled-back size to match exactly.
		assertEquals(marimeText(mic), marimeText(iarMic), 0);
	}

	@Test
	public void semnDeCarteNou() {
		CapitolActivity c = geneza();
		ListView lv = pagina(c, 1);
		ListAdapter linii = lv.getAdapter();
		// Clicking verse 3 (row 2) of chapter 2 (page 1) opens the bookmark dialog.
		linii.getView(2, null, lv).findViewById(R.id.text).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.nume_bookmark)).setText("a/b");
		dialog.findViewById(R.id.bookmark2).performClick();
		// The slash in the name is stored as '|', since '/' separates the fields. The 2 after the
		// name matches the bookmark2 button, and the last two fields are page 1 and row 2.
		assertArrayEquals(new String[] {"a|b/2/0/Geneza/vechiul_/1/2"}, semneSalvate());
		// View type 1 marks a bookmarked row, which shows the chosen pattern.
		assertEquals(1, linii.getItemViewType(2));
		ImageView model = (ImageView) linii.getView(2, null, lv).findViewById(R.id.pattern_bookmark);
		assertEquals(R.drawable.pattern2, shadowOf(model.getDrawable()).getCreatedFromResId());

		linii.getView(0, null, lv).findViewById(R.id.text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bookmark1).performClick();
		// With the name left empty, the latest dialog shows ok_button and nothing more is stored.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).isShown());
		assertEquals(1, semneSalvate().length);
	}

	@Test
	public void optiunileDeschidSemneleDeCarte() {
		OptiuniActivity o = optiuni();
		assertEquals("Optiuni", o.getTitle());
		apasa(o, "Semne de carte");
		urmatoarea(o, BookmarksActivity.class);
	}

	@Test
	public void listaSemnelorDeCarteSiReincarcarea() {
		// Storage is seeded before the screen opens, so the list reads it on creation; refresh
		// later reloads it.
		salveaza("Lumina/1/0/Geneza/vechiul_/0/2");
		BookmarksActivity b = semneDeCarte();
		ListView lv = (ListView) b.findViewById(R.id.id_lista_bookmarks);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("Lumina", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.text)).getText().toString());
		salveaza("Lumina/1/0/Geneza/vechiul_/0/2", "Drum/3/1/Marcu/noul_/1/0");
		shadowOf(b).clickMenuItem(R.id.refresh);
		// The list is looked up again after the refresh.
		lv = (ListView) b.findViewById(R.id.id_lista_bookmarks);
		assertEquals(2, lv.getAdapter().getCount());
	}

	@Test
	public void semnulDeCarteDeschideCapitolulSiLinia() {
		salveaza("Lumina/1/0/Geneza/vechiul_/1/2");
		BookmarksActivity b = semneDeCarte();
		ListView lv = (ListView) b.findViewById(R.id.id_lista_bookmarks);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.text).performClick();
		// peekNextStartedActivity leaves the intent queued for urmatoarea.
		Intent intent = shadowOf(b).peekNextStartedActivity();
		// The row field (2) travels as POZITIE_PAGE, and the page field (1) selects the second
		// chapter.
		assertEquals(2, intent.getIntExtra(CapitolActivity.POZITIE_PAGE, 0));
		CapitolActivity c = urmatoarea(b, CapitolActivity.class);
		assertEquals("Geneza", c.getTitle());
		assertEquals(1, pager(c).getCurrentItem());
		assertEquals("1 Text de proba: Geneza, capitolul 2, versetul 1.", pagina(c, 1).getAdapter().getItem(0));
	}

	@Test
	public void stergereaSemnuluiDeCarte() {
		// "scurt" has too few fields to be listed, so row 0 is "Lumina". Deleting it must remove
		// the matching stored entry while keeping "scurt".
		salveaza("scurt", "Lumina/1/0/Geneza/vechiul_/0/2", "Drum/3/1/Marcu/noul_/1/0");
		BookmarksActivity b = semneDeCarte();
		ListView lv = (ListView) b.findViewById(R.id.id_lista_bookmarks);
		View sterge = lv.getAdapter().getView(0, null, lv).findViewById(R.id.delete_bookmark);
		sterge.performClick();
		// A second click on the same row view removes nothing more.
		sterge.performClick();
		assertArrayEquals(new String[] {"scurt", "Drum/3/1/Marcu/noul_/1/0"}, semneSalvate());
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("Drum", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void iesireaInchideEcranele() {
		// Each screen comes from its own fresh launch chain.
		Activity[] ecrane = {testament("Noul Testament"), geneza(), semneDeCarte()};
		for (Activity a : ecrane) {
			shadowOf(a).clickMenuItem(R.id.exit);
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void parseBookmarksLasaDeoparteIntrarileScurteSiCitesteNumereleGresiteCa0() {
		// The first entry has only five fields and is dropped. The non-numeric page and row of the
		// second read as 0.
		ArrayList<Bookmark> semne = BookmarksActivity.parseBookmarks(new String[] {"a/1/0/Geneza/vechiul_", "b/2/0/Geneza/vechiul_/x/y"});
		assertEquals(1, semne.size());
		assertEquals("b", semne.get(0).text);
		assertEquals(0, semne.get(0).pagenr);
		assertEquals(0, semne.get(0).pozitie);
	}

}
