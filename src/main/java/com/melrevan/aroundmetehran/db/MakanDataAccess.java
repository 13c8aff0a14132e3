/*
 * Reads places from the table "firsttbl" through the helper's shared static database handle.
 * getAll keeps the places of a category within a radius and sorts them by distance. getAllList
 * returns each place of a category with only its id and title, and getSelected returns the full
 * details of one id. Each query opens the connection first and closes its cursor afterwards.
 */
package com.melrevan.aroundmetehran.db;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class MakanDataAccess {
	
MakanDbHelper makan;
	Context mycontext;	
	public SQLiteDatabase database;
	
	public MakanDataAccess(Context context){
		makan = MakanDbHelper.getInstance(context);
		mycontext = context;
	}
	
	/**
	 * openDataBase returns the static handle. On first use it copies the bundled database file if
	 * none exists, then opens it with the helper's password.
	 */
	public void openConnection() {
		database = makan.openDataBase();
	}
	

	/**
	 * Clearing the static handle makes the next openConnection open the file again.
	 */
	public void closeConnection() {
		database.close();
		MakanDbHelper.database = null;
	}
	
//get the list of places with the condition of the category, being near the user and sorting by distance
	public List<Makan> getAll(String catname, float mylat, float mylon, int circle) {

		// distanceBetween writes the distance in metres to results[0], and bearings to the other
		// slots when the array is long enough.
		float[] results = new float[3];
		
		openConnection();
		
		Cursor c = database.query("firsttbl",
				new String[] { "_id", "title", "lat", "lon"}, "cat= ?", new String[]{catname}, null, null,
				null);

		List<Makan> list = new ArrayList<Makan>();
		while (c.moveToNext()) {

			Makan pd = new Makan();
			// The device position and each stored coordinate are read as floats and widened to
			// double for the distance calculation.
			Location.distanceBetween(mylat, mylon, c.getFloat(c.getColumnIndex(MakanDbHelper.PLACELAT)),c.getFloat(c.getColumnIndex(MakanDbHelper.PLACELON)),results);
			
			// circle is in km, so for circle 3 the limit is 3000 m. A place exactly on the limit
			// is left out.
			if (results[0] < circle*1000){			
						
			pd.setId(c.getLong(c.getColumnIndex("_id")));
			pd.setTitle(c.getString(c.getColumnIndex(MakanDbHelper.PLACENAME)));
			// The distance is rounded up to whole metres; for example, 1234.2 m becomes 1235.
			pd.setDistance((int) Math.ceil( results[0]));
		
			list.add(pd);}
		}
		c.close();
		
		final class NearToFar implements Comparator<Makan>
    {
        @Override
        public int compare(Makan lhs, Makan rhs) {
        	int lval = lhs.getDistance();
        	int rval = rhs.getDistance();
            // The comparison is explicit rather than a subtraction. Ties return 0, so places at
            // equal distance keep their query order under the stable Collections.sort.
            return ((lval>rval)?1:(lval<rval)?-1:0);
        }
    }
 
 Collections.sort(list, new NearToFar());
		return list;
	}
	 
 //get the details of the place with the given id
public List<Makan> getSelected(String myid ) {

		openConnection();
		// ThirdFragment reads only element 0 of this list.
		Cursor c = database.query("firsttbl",
				new String[] { "_id", "title", "address", "tel", "lon", "lat", "cat"},
				"_id= ?", new String[]{myid}, null, null, null);
		
		List<Makan> list = new ArrayList<Makan>();
		while (c.moveToNext()) {
			Makan pd = new Makan();
			pd.setId(c.getLong(c.getColumnIndex("_id")));
			pd.setTitle(c.getString(c.getColumnIndex(MakanDbHelper.PLACENAME)));
			pd.setTel(c.getString(c.getColumnIndex(MakanDbHelper.TEL)));
			pd.setAddress(c.getString(c.getColumnIndex(MakanDbHelper.ADDRESS)));
			pd.setLat(c.getFloat(c.getColumnIndex(MakanDbHelper.PLACELAT)));
			pd.setLon(c.getFloat(c.getColumnIndex(MakanDbHelper.PLACELON)));
			// The image is filled from the cat column, so ThirdFragment picks the drawable named
			// after the place's category.
			pd.setImage(c.getString(c.getColumnIndex(MakanDbHelper.CAT)));
			list.add(pd);
		}
		c.close();
	return list;
	}


/**
 * Only id and title are filled and distance is left unset, so callers show this list with showall
 * set to true.
 */
public List<Makan> getAllList(String catname) {

	openConnection();
	
	Cursor c = database.query("firsttbl",
			new String[] { "_id", "title"}, "cat= ?", new String[]{catname}, null, null,
			null);

	List<Makan> list = new ArrayList<Makan>();
	while (c.moveToNext()) {

		Makan pd = new Makan();		
		pd.setId(c.getLong(c.getColumnIndex("_id")));
		pd.setTitle(c.getString(c.getColumnIndex(MakanDbHelper.PLACENAME)));
		list.add(pd);
	}
	c.close();
	return list;
}
}
