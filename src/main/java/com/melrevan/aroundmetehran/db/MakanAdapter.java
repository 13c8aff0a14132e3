/*
 * Adapts a list of Makan places to a ListView using the item_list layout. getItemId exposes each
 * place's database id, which SecondFragment hands to ThirdFragment. Distances are written only
 * when showall is false, that is, for the radius search.
 */
package com.melrevan.aroundmetehran.db;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrevan.aroundmetehran.R;

import java.util.List;

	//This MakanAdapter is responsible to build the places' list and show it on the screen
public class MakanAdapter extends BaseAdapter{

	Context context;
	List<Makan> placelist;	
		String parvalue;
		Boolean showall;
	public MakanAdapter(Context context,List<Makan> list, Boolean showall){

		// The list is kept by reference, so the adapter shows whatever the caller's list holds.
		placelist = list;
		this.context = context;
		this.showall  = showall; 
	}
	
	@Override
	public int getCount() {
		return placelist.size();
	}

	@Override
	public Object getItem(int position) {
		return placelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returning the database id lets the click listener pass the row's _id straight to the
		// detail query.
		return placelist.get(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		View rowView = view;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.item_list, parent, false);
		}

		TextView t1 = (TextView) rowView.findViewById(R.id.textseek1);
		t1.setText(String.valueOf(placelist.get(position).getTitle()));
		// Distances exist only on results from the radius search; the full-category list leaves
		// them unset. A distance of 1250 is shown as 1250 followed by the meter string.
		if (showall == false){
		TextView t2 = (TextView) rowView.findViewById(R.id.textView2);
		t2.setText(placelist.get(position).getDistance()+" " + context.getString(R.string.meter)+ " " );}
		
		return rowView;
	}


	
}
