package com.zenrevia.soft.biblia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host here: the activity that the manifest names as launcher,
 * then prints the title and buttons of its screen. Run with mvn test -Dtest=Pornire.
 */
@RunWith(RobolectricTestRunner.class)
public class Pornire {

	@Test
	public void porneste() throws Exception {
		Context cxt = RuntimeEnvironment.getApplication();
		// Returns the activity the manifest names as launcher, or null when there is none.
		Intent intent = cxt.getPackageManager().getLaunchIntentForPackage(cxt.getPackageName());
		// Throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> clasa = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// Builds the activity with the launch intent, as a real start would pass it.
		Activity activity = Robolectric.buildActivity(clasa, intent).setup().get();
		System.out.println("Ecran: " + activity.getTitle());
		afiseazaButoane(activity.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth-first and prints each button's text in layout order.
	 */
	private static void afiseazaButoane(View view) {
		if (view instanceof Button)
			System.out.println("Buton: " + ((Button) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				afiseazaButoane(((ViewGroup) view).getChildAt(i));
	}

}
