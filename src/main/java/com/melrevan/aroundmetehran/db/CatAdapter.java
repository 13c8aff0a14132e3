/*
 * Renders CatItem rows into the cat_list layout, reusing recycled row views. Each row shows the
 * item's title, and its icon is resolved by name from the text form of getImageId().
 */
package com.melrevan.aroundmetehran.db;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevan.aroundmetehran.R;

import java.util.List;

//This CatAdapter is responsible to build the categories' list and show it on the screen
public class CatAdapter extends ArrayAdapter<CatItem> {

	Context context;
    public CatAdapter(Context context, int resourceId,
                      List<CatItem> items) {
        super(context, resourceId, items);
        this.context = context;
    }    
    
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;        
        // A recycled view is reused as it is; a new one is inflated only when the list has none to
        // give.
        if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.cat_list, parent, false);
        }
        
        TextView t1 = (TextView) rowView.findViewById(R.id.cattitle);        
        t1.setText(getItem(position).getTitle());
        ImageView iv2 = (ImageView) rowView.findViewById(R.id.list_image);
        
        
        // getIdentifier searches this package's drawables for a resource whose name equals the
        // text of getImageId(), and returns that resource's id.
        int resid = context.getResources().getIdentifier(String.valueOf( getItem(position).getImageId()), "drawable", context.getPackageName());
        iv2.setImageResource(resid);

        return rowView;
    }






}
