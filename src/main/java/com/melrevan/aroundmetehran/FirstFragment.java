/*
 * Builds the category list from three parallel arrays (display titles, English names and drawable
 * ids), shows it through CatAdapter, and on a tap replaces itself in R.id.container with a
 * SecondFragment. That fragment gets the tapped row's index, display title and English name as
 * arguments. The transaction goes on the back stack, so Back returns to this list.
 */
package com.melrevan.aroundmetehran;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrevan.aroundmetehran.db.CatAdapter;
import com.melrevan.aroundmetehran.db.CatItem;

import java.util.ArrayList;
import java.util.List;

//This fragment is responsible to populate the listView with categories
public class FirstFragment extends Fragment {
	ListView catListView;	
	List<CatItem> rowItems;
        
	
	public FirstFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.first_fragment, container,
				false);
		
			
	// The three arrays are parallel: index i in each describes the same category, so a new
	// category must be added at the same position in all three, or rows get the wrong icon or
	// name.
	final String titles[] = new String[]{ getString(R.string.hospital), getString(R.string.cinema), getString(R.string.gas_station), getString(R.string.police), getString(R.string.post), getString(R.string.shopping), getString(R.string.hotel), getString(R.string.metro), getString(R.string.drug_store), getString(R.string.museum), getString(R.string.shahrdari)};		
	
	// These English names reach SecondFragment as "enName", which MakanDataAccess binds to "cat=
	// ?", so each must match the cat values stored in the database.
	final String entitles[] = new String[]{ getString(R.string.hospital_en), getString(R.string.cinema_en), getString(R.string.gas_station_en), getString(R.string.police_en), getString(R.string.post_en), getString(R.string.shopping_en), getString(R.string.hotel_en), getString(R.string.metro_en), getString(R.string.drug_store_en), getString(R.string.museum_en), getString(R.string.shahrdari_en)};	
	
	final Integer images[] = new Integer[]{R.drawable.hospital,
				R.drawable.cinema, R.drawable.gasstation, R.drawable.police10, R.drawable.post, R.drawable.shopping, R.drawable.hotel, R.drawable.metro, R.drawable.drugstore, R.drawable.museum, R.drawable.shahrdari};
		
		
		rowItems = new ArrayList<CatItem>();
		// The loop runs over titles.length, so images must have at least as many entries. Ids
		// start at 1: the first category gets id 1 and the eleventh gets id 11.
		for (int i = 0; i < titles.length; i++) {
            CatItem item = new CatItem(i+1, images[i], titles[i]);
            rowItems.add(item);
        }		

    	// get the listview
        catListView = (ListView) rootView.findViewById(android.R.id.list);	
        
        // setting the category list adapter
         
        CatAdapter cadapter = new CatAdapter(getActivity(),
                R.layout.cat_list, rowItems);
       
        // rowItems is built in array order, so a list position indexes titles and entitles
        // directly in the click handler below.
        catListView.setAdapter(cadapter);	
    	
		catListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
		// Replacing the fragment with second one considering the cat position and name
				Bundle bundle1 = new Bundle();
				// The position is sent as text under "Item", and the row's display title and
				// English name are taken from the same index.
				bundle1.putString("Item", String.valueOf(position));
				bundle1.putString("CatName", titles[position]);
				bundle1.putString("enName", entitles[position]);
				Fragment second = new SecondFragment();
				second.setArguments(bundle1);
				
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.container, second);				
				// Putting the transaction on the back stack lets Back restore this category list
				// instead of leaving the screen.
				ft.addToBackStack("addB");
				ft.commit();
				
				
			}});
		
		return rootView;
	}
	
}
