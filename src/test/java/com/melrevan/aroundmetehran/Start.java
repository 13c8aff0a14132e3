/*
 * Builds MainActivity, optionally gives GPS a last known location, prints every shown text, then
 * carries out each step from the taps property and prints again. show walks the view tree depth
 * first and then reports any toast and started intents, clearing both so that each print shows
 * only what the last step caused. click searches the same tree for the first shown TextView with
 * exactly the given text. It taps that view's list row through the ListView, or the view itself
 * when the view is in no list.
 */
package com.melrevan.aroundmetehran;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: the app's start, run by README's start command. It starts MainActivity under
 * Robolectric and prints every text that its screen shows. -Dposition=LAT,LON gives the phone
 * that GPS position; -Dtaps=A,B,... does these one after another and prints the screen after
 * each: "back" presses Back, "km=N" moves the seek bar to N km and lets it go, and any other
 * text taps what shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class Start {

	Activity activity;

	@Test
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String position = System.getProperty("position", "");
		if (!position.isEmpty()) {
			Location location = new Location(LocationManager.GPS_PROVIDER);
			// A position without a comma throws ArrayIndexOutOfBoundsException here, and a part
			// that is not a number throws NumberFormatException.
			location.setLatitude(Double.parseDouble(position.split(",")[0]));
			location.setLongitude(Double.parseDouble(position.split(",")[1]));
			shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE))
					.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		}
		show();
		// An unset property gives "", whose split yields one empty item; that item and any empty
		// item from doubled commas are skipped.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty()) continue;
			System.out.println("\n> " + tap);
			if (tap.equals("back")) {
				reflector(PlacesTest.ActivityReflector.class, activity).onBackPressed();
			} else if (tap.startsWith("km=")) {
				SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar1);
				// The bar counts from 0, so km=5 sets progress 4; calling onStopTrackingTouch by
				// hand stands for letting go, which is when the list reloads.
				seekBar.setProgress(Integer.parseInt(tap.substring(3)) - 1);
				shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
			} else {
				// A text shown nowhere makes click return false and nothing happens; the screen is
				// simply printed again.
				click(activity.getWindow().getDecorView(), tap);
			}
			// Runs the work the step posted, such as a fragment transaction, before the screen is
			// printed.
			shadowOf(Looper.getMainLooper()).idle();
			show();
		}
	}

	/** Prints the screen's texts, then the toast and the other apps' screens that it asked for. */
	void show() {
		print(activity.getWindow().getDecorView());
		if (ShadowToast.getLatestToast() != null) System.out.println("[toast: " + ShadowToast.getTextOfLatestToast() + "]");
		// Cleared so the same toast is not printed again after the next step.
		ShadowToast.reset();
		// Takes every intent the activity tried to start, printing the action and, where present,
		// the target package and the data.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
			System.out.println("[starts " + started.getAction() + (started.getComponent() == null ? "" : " in " + started.getComponent().getPackageName()) + (started.getData() == null ? "" : " for " + started.getData()) + "]");
		}
	}

	/**
	 * Children are visited in order, depth first, so texts print in layout order; buttons are
	 * TextViews too, so their labels print as well.
	 */
	static void print(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		} else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
	}

	/** Taps the shown view whose text is the given one, as a row of its list where it is in one. */
	static boolean click(View view, String text) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// The first match in depth-first order wins, so a later view with the same text is
				// never tapped.
				if (click(((ViewGroup) view).getChildAt(i), text)) return true;
			}
		} else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
			View row = view;
			while (row.getParent() instanceof View && !(row.getParent() instanceof ListView)) row = (View) row.getParent();
			if (row.getParent() instanceof ListView) {
				ListView list = (ListView) row.getParent();
				int position = list.getPositionForView(row);
				return list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
			// Outside a list, the view's own click listener runs; performClick returns false when
			// the view has none.
			return view.performClick();
		}
		return false;
	}
}
