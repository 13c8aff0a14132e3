/*
 * Sets the main layout, asks for fine and coarse location when fine location is not yet granted,
 * and shows FirstFragment in R.id.container on a fresh start only.
 */
package com.melrevan.aroundmetehran;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

//The activity that starts the app: it holds the container that the fragments replace into
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// SecondFragment reads the position, which needs this permission
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
		}
		
		// After a recreation the FragmentManager restores its fragments from the saved state, so
		// adding here again would put a second FirstFragment over the first.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new FirstFragment()).commit();
		}
	}
}
