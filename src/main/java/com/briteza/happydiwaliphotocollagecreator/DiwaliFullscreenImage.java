/*
 * Shows one image full screen, loaded as a URI from AppConselt.FUllScreenImagePath, with a
 * controls panel and system bars that hide and reappear. mVisible tracks the current state, and
 * tapping the image flips it through toggle. hide and show each work in two steps, with the second
 * step posted 300 ms later on one shared handler. Touches on the image or the button restart a
 * three-second auto-hide, and both that button and Back lead to DiwaliSavedImages.
 */
package com.briteza.happydiwaliphotocollagecreator;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.briteza.Util.AppConselt;

public class DiwaliFullscreenImage extends Activity
{
	private static final boolean AUTO_HIDE = true;
	private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
	private static final int UI_ANIMATION_DELAY = 300;
	ImageView fullscreen_content;
	private View mContentView;
	/**
	 * Second step of hide: the immersive-sticky flags keep the status and navigation bars hidden
	 * until the user swipes them back.
	 */
	private final Runnable mHidePart2Runnable = new Runnable()
	{
		@SuppressLint({ "InlinedApi" })
		public void run()
		{
			// Hide the system bars in immersive fullscreen mode
			DiwaliFullscreenImage.this.mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	};
	/**
	 * Second step of show: brings back the action bar, if the window has one, and the controls
	 * panel.
	 */
	private final Runnable mShowPart2Runnable = new Runnable()
	{
		public void run()
		{
			ActionBar actionBar = DiwaliFullscreenImage.this.getActionBar();
			if (actionBar != null)
			{
				actionBar.show();
			}
			DiwaliFullscreenImage.this.mControlsView.setVisibility(View.VISIBLE);
		}
	};
	private final Handler mHideHandler = new Handler();
	private final Runnable mHideRunnable = new Runnable()
	{
		public void run()
		{
			DiwaliFullscreenImage.this.hide();
		}
	};
	private View mControlsView;
	private final View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener()
	{
		// Returning false leaves the event unconsumed, so a tap still reaches the click listener
		// and toggles.
		public boolean onTouch(View view, MotionEvent motionEvent)
		{
			DiwaliFullscreenImage.this.delayedHide(AUTO_HIDE_DELAY_MILLIS);
			return false;
		}
	};
	private boolean mVisible;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diwali_activity_fullscreen_image);
		this.mVisible = true;
		this.mControlsView = findViewById(R.id.fullscreen_content_controls);
		this.mContentView = findViewById(R.id.fullscreen_content);
		// Same view as mContentView, looked up again as an ImageView so the picture can be set.
		this.fullscreen_content = findViewById(R.id.fullscreen_content);
		this.fullscreen_content.setImageURI(Uri
				.parse(AppConselt.FUllScreenImagePath));
		this.mContentView.setOnTouchListener(this.mDelayHideTouchListener);
		this.mContentView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				DiwaliFullscreenImage.this.toggle();
			}
		});
		findViewById(R.id.dummy_button).setOnTouchListener(
				this.mDelayHideTouchListener);
		findViewById(R.id.dummy_button).setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v)
					{
						DiwaliFullscreenImage.this.startActivity(new Intent(
								DiwaliFullscreenImage.this,
								DiwaliSavedImages.class));
					}
				});
	}

	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Hides the chrome 100 ms after start-up rather than after the full three seconds.
		delayedHide(100);
	}

	private void toggle()
	{
		if (this.mVisible)
		{
			hide();
		}
		else
		{
			show();
		}
	}

	private void hide()
	{
		ActionBar actionBar = getActionBar();
		if (actionBar != null)
		{
			actionBar.hide();
		}
		this.mControlsView.setVisibility(View.GONE);
		this.mVisible = false;
		// Cancelling a pending show step stops a quick hide-after-show from bringing the controls
		// back 300 ms later.
		this.mHideHandler.removeCallbacks(this.mShowPart2Runnable);
		this.mHideHandler.postDelayed(this.mHidePart2Runnable, UI_ANIMATION_DELAY);
	}

	@SuppressLint({ "InlinedApi" })
	private void show()
	{
		this.mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		this.mVisible = true;
		// Likewise drops a pending immersive step, so the bars are not hidden again right after
		// being shown.
		this.mHideHandler.removeCallbacks(this.mHidePart2Runnable);
		this.mHideHandler.postDelayed(this.mShowPart2Runnable, UI_ANIMATION_DELAY);
	}

	private void delayedHide(int delayMillis)
	{
		if (AUTO_HIDE)
		{
			// Removing first means only the latest countdown runs, so each touch pushes the hide
			// back a full delay from that touch.
			this.mHideHandler.removeCallbacks(this.mHideRunnable);
			this.mHideHandler.postDelayed(this.mHideRunnable, delayMillis);
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		// super finishes this activity, and then the saved-images screen is opened in its place.
		startActivity(new Intent(this, DiwaliSavedImages.class));
	}
}
