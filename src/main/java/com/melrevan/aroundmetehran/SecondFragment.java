package com.melrevan.aroundmetehran;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.Service;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrevan.aroundmetehran.db.Makan;
import com.melrevan.aroundmetehran.db.MakanAdapter;
import com.melrevan.aroundmetehran.db.MakanDataAccess;

import java.util.List;

/**
 * Lists the places of the chosen category within a radius picked on a SeekBar, around the device's
 * last known position. ListUpdate drives everything: it reads the position through GetMylocation,
 * then asks MakanDataAccess for nearby places sorted by distance. When no position is known or
 * nothing lies in range, it loads the whole category instead. Progress p means a radius of p+1 km,
 * and the list is reloaded when the thumb is released and again when the fragment resumes after a
 * pause. Tapping a row opens ThirdFragment with that row's database id.
 */
public class SecondFragment extends Fragment implements LocationListener {
	ListView placeListView;
	TextView tv7, tv8;
	SeekBar seekbar;
	/**
	 * mehdi keeps the SeekBar progress and finalprogress the radius in km, always one more, so
	 * progress 0 searches 1 km.
	 */
	int mehdi, finalprogress;
	 String receivedCatName, receivedenName;
	List<Makan> list;
	/**
	 * A value of 0 in either coordinate is read by ListUpdate as "no position yet".
	 */
	float lat, lng;

	Location location; // location

	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10m
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 2; // 2 minutes
	private LocationManager locationManager;
	boolean isGPSEnabled = false;
	boolean isGPSFound = false;
	boolean isNetworkEnabled = false;
	boolean canGetLocation = false; 
	boolean showdialog=false;  
	/**
	 * onPause sets resumeparam, so onResume reloads only when coming back from a pause, not on the
	 * first resume after onCreateView has already loaded the list.
	 */
	boolean resumeparam=false;
	/**
	 * When showall is true the list holds the whole category without distances, and the adapter
	 * hides the distance text.
	 */
	boolean showall = true;

  /**
   * Default progress 2 gives a starting radius of 3 km.
   */
  public SecondFragment() {mehdi=2;}
  
 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.second_fragment,
				container, false);
		
		tv7 = (TextView) rootView.findViewById(R.id.notextview);
		tv8 = (TextView) rootView.findViewById(R.id.notextview2);
		placeListView = (ListView) rootView.findViewById(R.id.listView2);
		seekbar = (SeekBar) rootView.findViewById(R.id.seekBar1);
		seekbar.setProgress(mehdi);
		finalprogress = mehdi+1;
		// The arguments come from FirstFragment. Only "CatName" and "enName" are read here; "Item"
		// is not.
		Bundle bundle = getArguments();
		 receivedCatName = bundle.getString("CatName");
	     receivedenName = bundle.getString("enName");
	
		seekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
						// The database is queried only when the user lifts the thumb, not on every
						// progress step while dragging.
						ListUpdate();

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progresValue,
							boolean fromUser) {

						// Only the label changes while dragging; for example, progress 4 shows a 5
						// km radius.
						finalprogress = progresValue+1;
						mehdi=progresValue;
						
						tv7.setText(receivedCatName + " " + getString(R.string.search_result_message2) + " " + finalprogress + getString(R.string.kilometer));
						
					}
				});
		

// Clearing the flag here keeps the next onResume from running a second query right after this
// first load.
resumeparam=false;
		ListUpdate();
		return rootView;	
}

	//Find user's location and seek for places near to his/her position
public void ListUpdate(){
	
		// Start by assuming the fallback full list; only a usable position below clears this flag.
		showall=true;
		GetMylocation();
		if (canGetLocation == false) {
			tv7.setText(getString(R.string.alert_dialog_message));
			
		}
					
		else if (lat == 0 || lng == 0 ){
			tv7.setText(getString(R.string.gps_message1));
			
		}
		else{	
			showall=false;
		}			
		// openConnection inside each query reuses the helper's static handle, so a new access
		// object per refresh does not reopen the file.
		MakanDataAccess makan = new MakanDataAccess(getActivity());
		if (showall==true){
			list = makan.getAllList(receivedenName);
			tv7.setText("No " + receivedCatName + " " + getString(R.string.search_result_message2) + " " + finalprogress + getString(R.string.kilometer));
			tv8.setText("List of all " + receivedCatName + "(s)");	
			tv8.setVisibility(View.VISIBLE);
		}	else{
			// For example, progress 2 gives finalprogress 3, so only places closer than 3000 m are
			// returned, nearest first.
			list = makan.getAll(receivedenName, lat, lng, finalprogress);
			// If nothing lies inside the radius, fall back to the full category and set showall so
			// the rows show no distances.
			if (list.isEmpty()){
				tv7.setText("No " + receivedCatName + " " + getString(R.string.search_result_message2) + " " + finalprogress + getString(R.string.kilometer));
				tv8.setText("List of all " + receivedCatName + "(s)");	
				tv8.setVisibility(View.VISIBLE);
				showall=true;
				list = makan.getAllList(receivedenName);
			}
						
			else{
				tv7.setText(receivedCatName + " " + getString(R.string.search_result_message2) + " " + finalprogress + getString(R.string.kilometer));
			tv8.setVisibility(View.INVISIBLE);
			
			}
		}
		// The flag decides whether rows show distances; the adapter and list are rebuilt on every
		// refresh.
		MakanAdapter adapter = new MakanAdapter(getActivity(), list, showall);
		placeListView.setAdapter(adapter);
		placeListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {

				// Storing the item id and passing it to third fragment by bundle
				Bundle bundle2 = new Bundle();
				// This id comes from MakanAdapter.getItemId, which is the place's _id, and
				// ThirdFragment queries by it.
				bundle2.putString("ID", String.valueOf(id));
				Fragment third = new ThirdFragment();
				third.setArguments(bundle2);

				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.replace(R.id.container, third);				
				ft.addToBackStack("addC");
				ft.commit();
			}
		});	
}
public void onResume() {
    super.onResume();
    if(resumeparam == true){
    ListUpdate();
    resumeparam=false;
    }
}

/**
 * Stops the updates registered by GetMylocation and marks the fragment so that onResume reloads
 * the list.
 */
public void onPause() {
    resumeparam=true;
    locationManager.removeUpdates(this);
    super.onPause();
}

@Override
public void onLocationChanged(Location location) {
	
}

@Override
public void onStatusChanged(String provider, int status, Bundle extras) {
	
}

@Override
public void onProviderEnabled(String provider) {
	
}

@Override
public void onProviderDisabled(String provider) {
	// Resetting to 0 makes the next ListUpdate treat the position as unknown and show the full
	// list.
	lat=0;
	lng=0;
}

//Getting user's position
public void GetMylocation() {
	// The network provider is tried first. GPS is used only when location is still null
	// afterwards, and only its last known fix is read. Each call registers for updates again.
	locationManager = (LocationManager) getActivity().getSystemService(Service.LOCATION_SERVICE);
	 isGPSEnabled = locationManager
			  .isProviderEnabled(LocationManager.GPS_PROVIDER);
  
  isNetworkEnabled = locationManager
			  .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
  
  // With both providers off, only a toast is shown. canGetLocation keeps its earlier value and lat
  // and lng are left unchanged.
  if (!isGPSEnabled && !isNetworkEnabled) {
	
	  Toast.makeText(getActivity(), getString(R.string.alert_dialog_titile), Toast.LENGTH_LONG).show();	
	  
} else {	  
	  
	  this.canGetLocation = true;
	  
	  if (isNetworkEnabled) {  
		  
		  locationManager.requestLocationUpdates(
		  		  LocationManager.NETWORK_PROVIDER,
		  		  MIN_TIME_BW_UPDATES,
		  		  MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
		  		  
		if (locationManager != null) {
		location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		if (location != null) {
			lat = (float) location.getLatitude();
			lng = (float) location.getLongitude();
		}}} 
	  
	  
	  if (isGPSEnabled) {
	      // location is a field, so any non-null value, including one kept from an earlier call,
	      // skips the GPS lookup.
	      if (location == null) {
	      locationManager.requestLocationUpdates(
	              LocationManager.GPS_PROVIDER,
	              MIN_TIME_BW_UPDATES,
	              MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
	      
	      
	    	  
	      if (locationManager != null) {
	          location = locationManager
	                  .getLastKnownLocation(LocationManager.GPS_PROVIDER);
	  					} if (location != null) {
	              lat = (float) location.getLatitude();		
	              lng = (float) location.getLongitude();
	    	  			}
} }} }
}
