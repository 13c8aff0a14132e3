package com.melrevan.aroundmetehran;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevan.aroundmetehran.db.Makan;
import com.melrevan.aroundmetehran.db.MakanDataAccess;

import java.util.List;

// This fragment is responsible to show the spesisifications of the selected place with vaerious information
public class ThirdFragment extends Fragment {

	float latid ,longi;
	List<Makan> list2;

	public ThirdFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.third_fragment, container, false);
		
		 Bundle bundle = getArguments();
		 // ID is the row _id that SecondFragment sent as a string.
		 String recievedid = bundle.getString("ID");
		MakanDataAccess makan = new MakanDataAccess(getActivity());
		list2 = makan.getSelected(recievedid);
		TextView name = (TextView)rootView.findViewById(R.id.namefield);
		TextView address = (TextView)rootView.findViewById(R.id.addressfield);
		TextView tel = (TextView)rootView.findViewById(R.id.telfield);
		ImageView iv3 = (ImageView) rootView.findViewById(R.id.imageView1);
		TextView tv4 = (TextView)rootView.findViewById(R.id.textView4);
		
		//This is a click listener for GPS image, to open google maps with the place location
		tv4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		
		// Builds something like "geo:35.7,51.4?z=18", where z=18 is the zoom level. latid and
		// longi are read on click, after they are set below.
		String uri = "geo:" + latid + "," + longi + "?z=18";
		Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// This names one specific maps activity. startActivity throws
			// ActivityNotFoundException if that package is absent.
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			
			intent.setData(Uri.parse(uri));
			startActivity(intent);
				
			}});

		// Only the first row is used. getSelected matches on the primary key, so at most one row
		// returns, and an empty list would throw here.
		name.setText(String.valueOf(list2.get(0).getTitle()));
		address.setText(String.valueOf(list2.get(0).getAddress()));
		tel.setText(String.valueOf(list2.get(0).getTel()));
		
		// getting lat and lon in order to use in click listener for GPS image
		latid = list2.get(0).getLat();
		longi = list2.get(0).getLon();
		
		// The cat value names the drawable. getIdentifier returns 0 when no drawable has that
		// name.
		int resid = getResources().getIdentifier(
				String.valueOf(list2.get(0).getImage()), "drawable",
				getActivity().getPackageName());
		iv3.setImageResource(resid);

		return rootView;
	}
}
