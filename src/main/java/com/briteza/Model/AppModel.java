/*
 * Holds an image URL string and a package name string as a mutable pair, set by the constructor
 * and changeable through setters.
 */
package com.briteza.Model;

public class AppModel 
{
	private String ImageUrl,PkgName;
	
	public AppModel(String ImageUrl,String PkgName)
	{
		this.ImageUrl=ImageUrl;
		this.PkgName=PkgName;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getPkgName() {
		return PkgName;
	}
	public void setPkgName(String pkgName) {
		PkgName = pkgName;
	}
}
