/*
 * Counts launches in the private "apprater" preferences, stamping the first launch time once, and
 * on any call past both thresholds builds and shows a three-button dialog. The two click listeners
 * share the captured prefs and set the "nu_mai_intreba" flag, which every later call checks before
 * anything else.
 */
package com.zenrevia.soft.biblia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * Asks the reader to rate the app once it has been launched LANSARI_MINIME times and ZILE_MINIME
 * days have passed since the first launch; rate and no thanks stop the question for good.
 */
public class AppRater {

	public final static int LANSARI_MINIME = 7;
	public final static int ZILE_MINIME = 3;

	public static void app_launched(final Context cxt) {
		final SharedPreferences prefs = cxt.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("nu_mai_intreba", false))
			return;

		// The count is raised before it is saved, so the very first launch stores 1.
		int lansari = prefs.getInt("numar_lansari", 0) + 1;
		long primaLansare = prefs.getLong("data_prima_lansare", 0);
		// Zero means no launch has been recorded yet, so the first call stamps the current time
		// and later calls keep it.
		if (primaLansare == 0)
			primaLansare = System.currentTimeMillis();
		prefs.edit().putInt("numar_lansari", lansari).putLong("data_prima_lansare", primaLansare).commit();

		// Both thresholds must hold: on the 7th launch the dialog shows only if at least 3 ×
		// 86,400,000 = 259,200,000 ms have passed since the first. "Mai tarziu" has no listener
		// and leaves the flag unset, so any later launch asks again.
		if (lansari < LANSARI_MINIME || System.currentTimeMillis() < primaLansare + ZILE_MINIME * DateUtils.DAY_IN_MILLIS)
			return;

		new AlertDialog.Builder(cxt)
			.setTitle("Evaluati aplicatia")
			.setMessage("Daca va place aplicatia, va rugam sa o evaluati. Multumim!")
			.setPositiveButton("Evaluati", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The flag is committed before the store is opened.
					prefs.edit().putBoolean("nu_mai_intreba", true).commit();
					cxt.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + cxt.getPackageName())));
				}
			})
			.setNeutralButton("Mai tarziu", null)
			.setNegativeButton("Nu, multumesc", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					prefs.edit().putBoolean("nu_mai_intreba", true).commit();
				}
			})
			.show();
	}

}
