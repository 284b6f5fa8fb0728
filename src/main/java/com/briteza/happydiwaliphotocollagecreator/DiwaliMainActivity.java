/*
 * The editor stacks layers in the `picture` FrameLayout: a gallery photo at the bottom, the frame
 * chosen on the start screen over it, and then one added ImageView for each text or sticker. Text
 * comes back from DiwaliAddText as the bitmap in the static `DiwaliAddText.selectedText`, not in
 * the result intent, so that field must be set before the RESULT_OK arrives. Save renders the
 * whole container into one JPEG in `DiwaliSavedImages.getSavedFolder` and then opens that list.
 */
package com.briteza.happydiwaliphotocollagecreator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.briteza.Adapter.IconListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The editor: the frame given by the "img_id" extra over a photo from the gallery, with text from
 * DiwaliAddText and stickers placed on the picture; Save writes the picture to the saved images.
 */
public class DiwaliMainActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * The two request codes only have to differ; onActivityResult uses them to tell a picked photo
	 * from added text.
	 */
	static final int PICK_PHOTO = 1, ADD_TEXT = 2;
	/**
	 * Strip position i places `stickers[i]`, because this same array is handed to the strip's
	 * adapter and indexed by adapter position below.
	 */
	int[] stickers = {R.drawable.diwali_sticker1, R.drawable.diwali_sticker2, R.drawable.diwali_sticker3};
	/**
	 * The container that save renders; each placed text or sticker becomes a child of it.
	 */
	FrameLayout picture;
	ImageView photo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diwali_activity_main);
		picture = findViewById(R.id.picture);
		photo = findViewById(R.id.photo);
		((ImageView) findViewById(R.id.frame)).setImageResource(getIntent().getIntExtra("img_id", 0));
		findViewById(R.id.btnPhoto).setOnClickListener(this);
		findViewById(R.id.btnText).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);

		RecyclerView stickerList = findViewById(R.id.stickerList);
		stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		stickerList.setAdapter(new IconListAdapter(this, stickers));
		// The rows are not clickable, so a tap on the strip is caught here.
		final GestureDetector tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			// Returning true here makes `tapDetector.onTouchEvent` report true only on the UP of a
			// single tap, so scrolling the strip places nothing.
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
		stickerList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				View row = rv.findChildViewUnder(e.getX(), e.getY());
				// The detector is called before the null check so it sees every event, including a
				// DOWN over a gap between rows; otherwise it could miss the start of a tap.
				if (tapDetector.onTouchEvent(e) && row != null) {
					ImageView sticker = new ImageView(DiwaliMainActivity.this);
					// Adapter position indexes `stickers` directly: a tap on the second row places
					// `diwali_sticker2`.
					sticker.setImageResource(stickers[rv.getChildAdapterPosition(row)]);
					place(sticker);
					// Returning true intercepts the rest of the gesture, so the strip does not
					// handle this tap further.
					return true;
				}
				return false;
			}
		});
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnPhoto) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
		} else if (id == R.id.btnText) {
			startActivityForResult(new Intent(this, DiwaliAddText.class), ADD_TEXT);
		} else if (id == R.id.btnSave) {
			save();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or text screen leaves the picture as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PICK_PHOTO && data != null) {
			photo.setImageURI(data.getData());
		} else if (requestCode == ADD_TEXT) {
			ImageView text = new ImageView(this);
			// The bitmap is read from the static field at this moment, so it is the text most
			// recently applied.
			text.setImageBitmap(DiwaliAddText.selectedText);
			place(text);
		}
	}

	// Adds a text or sticker image in the middle of the picture, above the frame.
	private void place(ImageView view) {
		// WRAP_CONTENT keeps the image at its own size; later children draw over earlier ones, so
		// the newest placement is on top.
		picture.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	private void save() {
		// The bitmap matches the laid-out container; `createBitmap` throws if width or height is
		// 0, as before the first layout.
		Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing the container renders photo, frame and every placed child in order, so the file
		// shows what is on screen.
		picture.draw(new Canvas(bitmap));
		File folder = DiwaliSavedImages.getSavedFolder(this);
		folder.mkdirs();
		// The millisecond timestamp names the file, so names grow with save time.
		File file = new File(folder, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 95 has no alpha channel, so any transparent area is saved opaque.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
			// On failure the user stays in the editor and the list is not opened.
			return;
		}
		// The list reads the folder again in its onCreate, so the new file appears first.
		startActivity(new Intent(this, DiwaliSavedImages.class));
	}
}
