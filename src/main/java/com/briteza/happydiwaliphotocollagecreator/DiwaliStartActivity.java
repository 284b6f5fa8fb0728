/*
 * The start screen builds three lists: a three-column grid of frames, a horizontal row of the
 * developer's apps, and a button that opens the saved images. Frames pair each full drawable with
 * its thumbnail by index. App entries come from two string arrays read in parallel, with bundled
 * images as the offline fallback.
 */
package com.briteza.happydiwaliphotocollagecreator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briteza.Adapter.AppAdapter;
import com.briteza.Adapter.FramAdapter;
import com.briteza.Model.AppModel;

import java.util.ArrayList;

/**
 * The launcher: the frames to choose from, our apps, and the way into the saved images.
 */
public class DiwaliStartActivity extends AppCompatActivity {
	/**
	 * `frames` and `thumbs` are matched by index: the row at position 1 shows `diwali_thumb2`, and
	 * the tests expect tapping it to open the editor with `diwali_frame2`.
	 */
	int[] frames = {R.drawable.diwali_frame1, R.drawable.diwali_frame2, R.drawable.diwali_frame3};
	int[] thumbs = {R.drawable.diwali_thumb1, R.drawable.diwali_thumb2, R.drawable.diwali_thumb3};
	// Shown offline in place of the images at the same positions of OurAppsImageUrls.
	int[] appImages = {R.drawable.diwali_ourapp1, R.drawable.diwali_ourapp2, R.drawable.diwali_ourapp3};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diwali_activity_start);
		RecyclerView framList = findViewById(R.id.framList);
		// Three columns, so the three frames fill one row.
		framList.setLayoutManager(new GridLayoutManager(this, 3));
		framList.setAdapter(new FramAdapter(this, frames, thumbs));

		// The two string arrays are read by the same index.
		String[] packages = getResources().getStringArray(R.array.OurAppsPackages);
		String[] imageUrls = getResources().getStringArray(R.array.OurAppsImageUrls);
		ArrayList<AppModel> apps = new ArrayList<>();
		// The loop runs over `packages.length`; `imageUrls` must have at least as many entries, or
		// indexing it throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < packages.length; i++) {
			apps.add(new AppModel(imageUrls[i], packages[i]));
		}
		RecyclerView appList = findViewById(R.id.appList);
		appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		// The app images go to the adapter together with the models, matched by position.
		appList.setAdapter(new AppAdapter(this, apps, appImages));

		findViewById(R.id.btnSavedImages).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(DiwaliStartActivity.this, DiwaliSavedImages.class));
			}
		});
	}
}
