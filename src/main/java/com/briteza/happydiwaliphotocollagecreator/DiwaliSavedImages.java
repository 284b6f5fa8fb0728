/*
 * Lists the .jpg and .png files of the editor's save folder, newest by modification time first,
 * and hands each path as a SaveImageModel to SaveImagesAdapter. `getSavedFolder` is also what the
 * editor writes to, so both screens stay on one folder.
 */
package com.briteza.happydiwaliphotocollagecreator;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.briteza.Adapter.SaveImagesAdapter;
import com.briteza.Model.SaveImageModel;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the images that the editor saved, newest first.
 */
public class DiwaliSavedImages extends AppCompatActivity {

	/**
	 * The one folder that the editor writes to and this screen lists: "<app name>" at the external
	 * storage root.
	 */
	static File getSavedFolder(Context context) {
		// The folder is not created here; the editor calls mkdirs before writing.
		return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diwali_activity_saved_images);
		List<SaveImageModel> images = new ArrayList<>();
		// The filter checks only the name suffix and is case-sensitive, so "a.JPG" is left out.
		File[] files = getSavedFolder(this).listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".jpg") || name.endsWith(".png");
			}
		});
		// listFiles returns null when the folder does not exist or cannot be read; the list is
		// then empty.
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				public int compare(File a, File b) {
					// Descending order: a file modified at 2000 ms sorts before one at 1000 ms;
					// Long.compare avoids overflowing a subtraction.
					return Long.compare(b.lastModified(), a.lastModified());
				}
			});
			for (File file : files) {
				// Each model carries only the path.
				images.add(new SaveImageModel(file.getPath()));
			}
		}
		RecyclerView savedList = findViewById(R.id.savedList);
		savedList.setLayoutManager(new LinearLayoutManager(this));
		savedList.setAdapter(new SaveImagesAdapter(this, images));
	}
}
