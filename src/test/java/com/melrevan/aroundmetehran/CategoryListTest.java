/*
 * Starts MainActivity under Robolectric and checks its first screen: the list with id
 * android.R.id.list holds eleven categories, and the row at position 2 shows "Gas station" with
 * the gasstation drawable.
 */
package com.melrevan.aroundmetehran;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

	@Test
	public void startShowsElevenCategoriesWithTitleAndIcon() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(11, list.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row, so the check does not depend on
		// which rows the ListView has laid out.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Gas station", ((TextView) row.findViewById(R.id.cattitle)).getText().toString());
		ImageView icon = (ImageView) row.findViewById(R.id.list_image);
		// The shadow records which resource id the drawable was made from, which a plain drawable
		// does not expose.
		assertEquals(R.drawable.gasstation, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
