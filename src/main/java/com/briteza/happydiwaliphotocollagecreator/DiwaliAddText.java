/*
 * Lets the user type a caption and pick its font, style, size and colour, then hands it back as an
 * image. onCreate wires the buttons and the font gallery to this activity, and onClick dispatches
 * on the view id. A font is chosen by using the gallery position as an index into the FontFamily
 * string array of asset paths. Apply renders the field into the static selectedText, sets
 * RESULT_OK and finishes, while Clear finishes without setting a result.
 */
package com.briteza.happydiwaliphotocollagecreator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briteza.Adapter.FontAdapter;

import yuku.ambilwarna.AmbilWarnaDialog;

public class DiwaliAddText extends AppCompatActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {
	/**
	 * Shared with the caller through the class rather than the intent; written only by Apply, just
	 * before finish.
	 */
	static Bitmap selectedText;
	Activity activity;
	static int RESULT_OK = 1;
	Context context;
	int mColor;
	String text,fontface[];
	EditText tvw;
	Typeface typeface;
	ImageButton btnColor,btnAdd,btnSub;
	TextView tvwFontSize;
	/**
	 * Text size in sp, the unit TextView.setTextSize(float) uses. It starts at 30 and moves one
	 * step per Add or Sub press.
	 */
	int text_Size = 30,fontposition;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diwali_activity_add_text);
		try {
			this.mColor = Color.BLUE;
			this.tvw = findViewById(R.id.tvw);
			this.tvwFontSize = findViewById(R.id.tvwFontSize);
			this.btnColor = findViewById(R.id.btnColor);
			Gallery gallery = findViewById(R.id.fontGalley);
			gallery.setAdapter(new FontAdapter(this));
			gallery.setOnItemClickListener(this);
			this.btnColor.setOnClickListener(this);
			findViewById(R.id.btnB).setOnClickListener(this);
			findViewById(R.id.btnI).setOnClickListener(this);
			findViewById(R.id.btnBI).setOnClickListener(this);
			findViewById(R.id.btnN).setOnClickListener(this);
			findViewById(R.id.btnSub).setOnClickListener(this);
			findViewById(R.id.btnAdd).setOnClickListener(this);
			findViewById(R.id.btnApply).setOnClickListener(this);
			findViewById(R.id.btnClear).setOnClickListener(this);
			text = tvw.getText().toString();
			tvw.setTextSize(text_Size);
			btnColor.setBackgroundColor(mColor);
			// Gallery positions index this array, so its entries must line up with the FontAdapter
			// items; an out-of-range position would throw.
			fontface = getResources().getStringArray(R.array.FontFamily);
			typeface = Typeface.createFromAsset(getAssets(), fontface[0]);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnB) {
			// setTypeface(tf, style) layers the style onto the face currently shown.
			tvw.setTypeface(tvw.getTypeface(), Typeface.BOLD);
		}
		if (id == R.id.btnI) {
			tvw.setTypeface(tvw.getTypeface(), Typeface.ITALIC);
			return;
		}
		if (id == R.id.btnBI) {
			tvw.setTypeface(tvw.getTypeface(), Typeface.BOLD_ITALIC);
			return;
		}
		if (id == R.id.btnN) {
			// With NORMAL, setTypeface(tf, style) keeps tf as it is, so the plain style is made here.
			tvw.setTypeface(Typeface.create(tvw.getTypeface(), Typeface.NORMAL));
			return;
		}
		if (id == R.id.btnColor) {
			LaunchColorPicker();
			return;
		}
		// Example: at 30, one press gives 31 and the label reads fontSize: 31. There is no upper
		// bound.
		if (id == R.id.btnAdd) {
			this.text_Size++;
			tvw.setTextSize(this.text_Size);
			tvwFontSize.setText("fontSize: " + this.text_Size);
			return;
		}
		if (id == R.id.btnSub) {
			// The size never goes below 10: a press at 10 keeps it at 10.
			if (this.text_Size <= 10) {
				this.text_Size = 10;
				tvw.setTextSize(this.text_Size);
				tvwFontSize.setText("fontSize: " + this.text_Size);
				return;
			}
			// Example: at 11, one press gives 10, and the next press takes the branch above and
			// stays at 10.
			this.text_Size--;
			tvw.setTextSize(this.text_Size);
			tvwFontSize.setText("fontSize: " + this.text_Size);
			return;
		}
		if (id == R.id.btnApply) {
			text = tvw.getText().toString();
			// Empty text keeps the activity open and puts an error on the field instead of
			// returning.
			if (text.length() != 0) {
				// The intent carries no data, so the caller must read
				// selectedText.
				setResult(Activity.RESULT_OK, new Intent());
				selectedText = textIntoBitmap();
				finish();
				return;
			}
			tvw.setError("enter text here !");
			return;
		}
		if (id == R.id.btnClear) {
			finish();
		}
	}

	/**
	 * The dialog is always seeded with blue, not the current mColor. OK applies the colour to both
	 * the text and the swatch button, and Cancel changes nothing.
	 */
	public void LaunchColorPicker() {
		try {
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE,
					new AmbilWarnaDialog.OnAmbilWarnaListener() {
						public void onOk(AmbilWarnaDialog dialog, int color) {
							mColor = color;
							tvw.setTextColor(mColor);
							btnColor.setBackgroundColor(mColor);
						}

						public void onCancel(AmbilWarnaDialog dialog) {
						}
					});
			dialog.show();
		} catch (Exception e) {
			e.toString();
		}
	}

	// Renders the edit field (without background and cursor) into a bitmap
	public Bitmap textIntoBitmap() {
		// Focus, background and cursor are cleared first so the image holds only the glyphs on a
		// transparent ground.
		this.tvw.setFocusable(false);
		this.tvw.setBackgroundColor(0);
		this.tvw.setCursorVisible(false);
		this.tvw.setDrawingCacheEnabled(true);
		this.tvw.buildDrawingCache();
		// Copied because disabling the cache on the next line releases the cached bitmap.
		Bitmap bmp = Bitmap.createBitmap(this.tvw.getDrawingCache());
		this.tvw.setDrawingCacheEnabled(false);
		return bmp;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long rowId) {
		this.fontposition = position;
		typeface = Typeface.createFromAsset(getAssets(), fontface[position]);
		tvw.setTypeface(typeface);
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Loads the tapped font from assets. The plain setTypeface replaces any bold or italic set
	 * earlier through the style buttons.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		this.fontposition = position;
		typeface = Typeface.createFromAsset(getAssets(), fontface[position]);
		tvw.setTypeface(typeface);
	}
}
