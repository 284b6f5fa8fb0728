/*
 * Holds a link for Firebase Realtime Database, while @Exclude keeps KEY in memory only, out of
 * reads and writes.
 */
package com.briteza.Model;

import com.google.firebase.database.Exclude;

public class Upload 
{
	String Link;
	String KEY;
	/**
	 * Firebase needs this no-argument constructor to build instances when reading data.
	 */
	public Upload()
	{
		
	}
	public Upload(String Link)
	{
		this.Link=Link;
	}
	public String getLink() {
		return Link;
	}
	public void setLink(String link) {
		Link = link;
	}
	@Exclude
	public String getKEY() {
		return KEY;
	}
	@Exclude
	public void setKEY(String kEY) {
		KEY = kEY;
	}
}
