/*
 * Wraps a single mutable path string, set at construction or through setPath.
 */
package com.briteza.Model;

public class SaveImageModel 
{
	String Path;
	public SaveImageModel(String Path)
	{
		this.Path=Path;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}
}
