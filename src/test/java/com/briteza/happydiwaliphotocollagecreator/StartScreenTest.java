/*
 * Tests the start screen through its manifest launch intent: the counts and pixels of the frame
 * grid and the apps row, repeated frame taps, and the apps row with no network. `row` and
 * `appImage` poll with Waiting.until because thumbnails load on other threads. `pixel` reads the
 * colour at a fractional point of an ImageView's bitmap and is shared with the other test classes.
 */
package com.briteza.happydiwaliphotocollagecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {
    /**
     * Also checks that the manifest's launcher is DiwaliStartActivity.
     */
    private DiwaliStartActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(DiwaliStartActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DiwaliStartActivity.class, intent).setup().get();
    }

    private static View row(DiwaliStartActivity activity, int list, final int position) throws Exception {
        final RecyclerView recycler = activity.findViewById(list);
        return Waiting.until(() -> recycler.getChildAt(position));
    }

    @Test
    public void launcherShowsFramesAndOurApps() throws Exception {
        DiwaliStartActivity activity = launch();
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.framList)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.appList)).getAdapter().getItemCount());
        final View frame = row(activity, R.id.framList, 2);
        // Waits until the row's loading view is invisible, then checks the corner pixel of the
        // third thumbnail.
        Waiting.until(() -> frame.findViewById(R.id.loading).getVisibility() == View.INVISIBLE);
        assertEquals(0xFF6A1B9A, pixel((ImageView) frame.findViewById(R.id.imageView1), 0.02, 0.02));
        // Samples 5% down the middle of the first app image.
        assertEquals(0xFF1565C0, pixel(appImage(activity, 0), 0.5, 0.05));
    }

    @Test
    public void everyFrameTapOpensTheEditorWithThatFrameWhileNoAdLoads() throws Exception {
        DiwaliStartActivity activity = launch();
        View frame = row(activity, R.id.framList, 1).findViewById(R.id.imageView1);
        // Five taps in a row each start the editor with the frame of the tapped position.
        for (int tap = 1; tap <= 5; tap++) {
            frame.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(DiwaliMainActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(R.drawable.diwali_frame2, started.getIntExtra("img_id", 0));
        }
    }

    @Test
    public void ourAppsOfflineShowBundledImagesAndAskBeforeOpeningTheStore() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, `AppConselt.isOnLine` returns false, so the bundled app images
        // are shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DiwaliStartActivity activity = launch();
        assertEquals(0xFF00897B, pixel(appImage(activity, 1), 0.5, 0.05));

        row(activity, R.id.appList, 1).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Answering No starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(activity, R.id.appList, 1).performClick();
        // With no store app installed, Yes opens the app's web details page.
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://play.google.briteza/store/apps/details?id=com.briteza.ourapp.two"), web.getData());

        // With a store app that handles the market link, that app opens instead.
        ResolveInfo store = new ResolveInfo();
        // Registers a store activity that resolves the market link, so the next Yes should open
        // that app instead of the web page.
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "briteza.android.vending";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.briteza.ourapp.two")), store);
        row(activity, R.id.appList, 1).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("briteza.android.vending", market.getComponent().getPackageName());
        assertEquals(Uri.parse("market://details?id=com.briteza.ourapp.two"), market.getData());
    }

    /**
     * Clicks a button of the latest dialog and idles the main looper, so work posted by the click
     * runs before the caller's checks.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns once the image's drawable is set, that is, once loading has finished.
     */
    private static ImageView appImage(DiwaliStartActivity activity, int position) throws Exception {
        final ImageView image = row(activity, R.id.appList, position).findViewById(R.id.img);
        Waiting.until(() -> image.getDrawable());
        return image;
    }

    /** The colour at a point of the image given as fractions of its width and height. */
    static int pixel(ImageView image, double x, double y) {
        // The drawable must be a BitmapDrawable, or the cast throws.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The fractions are scaled and truncated: (0.5, 0.05) on a 60×40 bitmap reads pixel (30,
        // 2). A fraction of 1.0 would fall outside the bitmap.
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }
}
