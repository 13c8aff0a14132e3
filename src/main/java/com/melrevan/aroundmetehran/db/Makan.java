/*
 * Mutable holder for one place, with a plain getter and setter per field and no checks, so a field
 * that is never set keeps Java's default: null for the strings, 0 for id and distance, and 0f for
 * lat and lon.
 */
package com.melrevan.aroundmetehran.db;

//One place of the firsttbl table, as MakanDataAccess reads it
public class Makan {

	long id;
	String title, tel, address, image;
	int distance;
	/**
	 * Stored as floats, which keep about seven significant digits; 35.70541 uses all seven.
	 */
	float lat, lon;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public float getLat() {
		return lat;
	}

	public void setLat(float lat) {
		this.lat = lat;
	}

	public float getLon() {
		return lon;
	}

	public void setLon(float lon) {
		this.lon = lon;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
