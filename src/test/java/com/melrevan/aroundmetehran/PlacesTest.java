/*
 * Robolectric tests that drive the app only through its screens: they tap a category, read the
 * places list and its headers, open a place's details and map link, press Back, move the radius
 * seek bar, pause and resume, and open the database file. JUnit builds a new instance, and with it
 * a new MainActivity, for every test. The static database handle of MakanDbHelper outlives those
 * instances, so forgetDatabase clears it before each test. tap and back idle the main looper, so
 * the fragment change they cause is finished before the next check.
 */
package com.melrevan.aroundmetehran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrevan.aroundmetehran.db.MakanDataAccess;
import com.melrevan.aroundmetehran.db.MakanDbHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

	/**
	 * Row positions in the category list, passed by tap as both the position and the source of the
	 * item id.
	 */
	static final int HOSPITAL = 0, MUSEUM = 9;

	ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	Activity activity = controller.get();
	LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onBackPressed();
	}

	/**
	 * Only the GPS provider's last known location is set; the app sees it on its next read, not as
	 * a live update.
	 */
	void setPosition(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	void tap(int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// The row from getView serves as the clicked view, and the adapter's id for that position
		// goes with it, as a real tap would pass.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		// Runs the work the click posted, such as a fragment transaction, so the next screen is in
		// place when tap returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Each row of the places' list as its title and its distance text. */
	List<String> rows() {
		ListView list = (ListView) activity.findViewById(R.id.listView2);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The title and distance are joined with "|", so a row without a distance reads as
			// "Title|".
			rows.add(((TextView) row.findViewById(R.id.textseek1)).getText() + "|" + ((TextView) row.findViewById(R.id.textView2)).getText());
		}
		return rows;
	}

	void back() {
		reflector(ActivityReflector.class, activity).onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nearbyPlacesNearestFirstWithDistances() {
		// At 35.7, 51.4 two hospitals lie within the default 3 km, listed nearest first, and the
		// header for the whole category stays hidden.
		setPosition(35.7, 51.4);
		tap(android.R.id.list, HOSPITAL);
		assertEquals("Hospital within 3 km", text(R.id.notextview));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.notextview2).getVisibility());
		assertEquals(Arrays.asList("Sina Hospital|672 m ", "Firouzgar Hospital|2237 m "), rows());
	}

	@Test
	public void wholeCategoryWhenNoneWithinRadiusOrNoPosition() {
		// GPS is on but has read no position, so latitude and longitude stay 0.
		tap(android.R.id.list, HOSPITAL);
		assertEquals("No Hospital within 3 km", text(R.id.notextview));
		assertEquals("List of all Hospital(s)", text(R.id.notextview2));
		assertEquals(Arrays.asList("Day Hospital|", "Firouzgar Hospital|", "Sina Hospital|", "Loghman Hospital|"), rows());

		// Back to the categories; with GPS off, the app shows the alert title as a toast and still
		// lists all four hospitals.
		back();
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		tap(android.R.id.list, HOSPITAL);
		assertEquals(activity.getString(R.string.alert_dialog_titile), ShadowToast.getTextOfLatestToast());
		assertEquals(4, rows().size());

		back();
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		setPosition(35.7, 51.4);
		// There is a position now, but no museum lies within 3 km, so the list falls back to all
		// three museums, without distances, and notextview2 shows.
		tap(android.R.id.list, MUSEUM);
		assertEquals("No Museum within 3 km", text(R.id.notextview));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.notextview2).getVisibility());
		assertEquals(Arrays.asList("Glass Museum|", "Carpet Museum|", "Azadi Tower Museum|"), rows());
	}

	@Test
	public void seekBarMovesHeaderAndReloadsOnRelease() {
		setPosition(35.7, 51.4);
		tap(android.R.id.list, MUSEUM);
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar1);
		// Progress 4 stands for 5 km, one more than the progress. The header follows at once, but
		// the rows still show the three museums until onStopTrackingTouch reloads them.
		seekBar.setProgress(4);
		assertEquals("Museum within 5 km", text(R.id.notextview));
		assertEquals(3, rows().size());
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		// Within 5 km two museums remain, nearest first, now with distances.
		assertEquals(Arrays.asList("Carpet Museum|4498 m ", "Glass Museum|4669 m "), rows());
	}

	/**
	 * Opens row 0 of the places list, which at this position is Sina Hospital at 672 m.
	 */
	void openSinaHospital() {
		setPosition(35.7, 51.4);
		tap(android.R.id.list, HOSPITAL);
		tap(R.id.listView2, 0);
	}

	@Test
	public void placeShowsItsDetailsAndCategoryImage() {
		openSinaHospital();
		assertEquals("Sina Hospital", text(R.id.namefield));
		assertEquals("Imam Khomeini St., Tehran", text(R.id.addressfield));
		assertEquals("021-6123757", text(R.id.telfield));
		ImageView image = (ImageView) activity.findViewById(R.id.imageView1);
		// The details image is the hospital category's drawable.
		assertEquals(R.drawable.hospital, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void mapTextAsksTheMapsAppForThePlace() {
		openSinaHospital();
		activity.findViewById(R.id.textView4).performClick();
		// Robolectric records the intent instead of starting it; getNextStartedActivity takes it
		// from that record.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("com.google.android.apps.maps", intent.getComponent().getPackageName());
		// The geo URI carries the place's stored latitude and longitude with zoom 18.
		assertEquals("geo:35.70541,51.40332?z=18", intent.getDataString());
	}

	@Test
	public void backGoesFromDetailsToListToCategories() {
		openSinaHospital();
		back();
		assertEquals("Hospital within 3 km", text(R.id.notextview));
		back();
		assertEquals(11, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount());
		// The second Back only leaves the places list; the activity stays open on the categories.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void comingBackToTheListReadsThePositionAgain() {
		tap(android.R.id.list, HOSPITAL);
		assertEquals(4, rows().size());
		setPosition(35.7, 51.4);
		// Pausing must remove the location listener, and resuming must register it again and read
		// the position again. The second read now finds two hospitals in range, where the first,
		// at 0,0, listed all four.
		controller.pause();
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
		controller.resume();
		assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
		assertEquals("Hospital within 3 km", text(R.id.notextview));
		assertEquals(Arrays.asList("Sina Hospital|672 m ", "Firouzgar Hospital|2237 m "), rows());
	}

	@Test
	public void firstUseCopiesTheAssetAndLaterUsesOpenTheCopy() throws Exception {
		// getDatabasePath only names the file; it must not exist before the first MakanDataAccess
		// copies it.
		File copy = activity.getDatabasePath("encrypted.db");
		assertFalse(copy.exists());
		MakanDataAccess access = new MakanDataAccess(activity);
		assertEquals(4, access.getAllList("metro").size());
		assertTrue(copy.exists());
		// After closeConnection, and again after the helper itself is closed, the data access must
		// open the copy again by itself.
		access.closeConnection();
		assertEquals(4, access.getAllList("metro").size());
		MakanDbHelper.getInstance(activity).close();
		assertEquals(4, new MakanDataAccess(activity).getAllList("metro").size());

		// The copy is emptied, then the static handles are dropped. A new MakanDataAccess that
		// finds 0 rows, not 4, has opened the existing copy and not copied the asset again.
		MakanDbHelper.database.execSQL("delete from firsttbl");
		forgetDatabase();
		assertEquals(0, new MakanDataAccess(activity).getAllList("metro").size());
	}

	/** As a new process would, drops the helper and the handle that MakanDbHelper keeps. */
	@Before
	public void forgetDatabase() throws Exception {
		// The handle is closed before it is set to null, so no connection from an earlier test
		// stays open. sInstance is reached by reflection and set to null, so no cached helper
		// carries over.
		if (MakanDbHelper.database != null) {
			MakanDbHelper.database.close();
			MakanDbHelper.database = null;
		}
		Field instance = MakanDbHelper.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}
}
