/*
 * Holds one category row, set once in the constructor; only the drawable id and title have
 * getters, so id is never read back through this class.
 */
package com.melrevan.aroundmetehran.db;

//One row of the categories' list: its id, its drawable id and its title
public class CatItem {

	int id;
	int imageId;
	String title;

	public CatItem(int id, int imageId, String title) {
		this.id = id;
		this.imageId = imageId;
		this.title = title;
	}

	public int getImageId() {
		return imageId;
	}

	public String getTitle() {
		return title;
	}
}
