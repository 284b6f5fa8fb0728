/*
 * Tests the saved-images list, the full-screen viewer and each row's share and delete actions
 * against real files. Before each test two PNGs named .jpg are written into the save folder with
 * fixed modification times, so their order is known. The list activity is built lazily by `row`,
 * after those files exist, because it reads the folder only once, in onCreate. Sharing and image
 * loading finish on other threads, so the checks poll with Waiting.until.
 */
package com.briteza.happydiwaliphotocollagecreator;

import static com.briteza.happydiwaliphotocollagecreator.StartScreenTest.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.briteza.Util.AppConselt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImagesTest {
    private File older, newer;

    @Before
    public void twoSavedImages() throws Exception {
        File folder = DiwaliSavedImages.getSavedFolder(RuntimeEnvironment.getApplication());
        folder.mkdirs();
        // Modification times 1000 and 2000 ms put `newer` in row 0 and `older` in row 1.
        older = image(folder, "1.jpg", Color.RED, 1000);
        newer = image(folder, "2.jpg", Color.GREEN, 2000);
    }

    /**
     * Writes a 60×40 PNG of one colour. A name ending in ".jpg" still passes the list's suffix
     * filter, and decoding goes by content.
     */
    static File image(File folder, String name, int colour, long modified) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Setting the time after writing keeps the order independent of when the files were
        // actually written.
        file.setLastModified(modified);
        return file;
    }

    private DiwaliSavedImages activity;

    /**
     * Builds the activity on first use only, so every call in a test works on the same list.
     */
    private View row(final int position) throws Exception {
        if (activity == null) {
            activity = Robolectric.buildActivity(DiwaliSavedImages.class).setup().get();
        }
        final RecyclerView list = activity.findViewById(R.id.savedList);
        return Waiting.until(() -> list.getChildAt(position));
    }

    @Test
    public void listsTheSavedImagesNewestFirstAndATapOpensOneFullScreen() throws Exception {
        // Waiting for row 1 ensures both rows are bound before counting.
        row(1);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.savedList)).getAdapter().getItemCount());
        row(0).findViewById(R.id.thumbImage).performClick();
        // A thumbnail tap hands the path to the viewer through the static
        // `AppConselt.FUllScreenImagePath`, and row 0 holds the newer file.
        assertEquals(newer.getPath(), AppConselt.FUllScreenImagePath);
        assertEquals(DiwaliFullscreenImage.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullScreenShowsTheImageTogglesControlsAndLeadsBackToSavedImages() {
        // The viewer reads the static path when it is created, so the path is set before it is
        // built.
        AppConselt.FUllScreenImagePath = older.getPath();
        DiwaliFullscreenImage fullScreen = Robolectric.buildActivity(DiwaliFullscreenImage.class).setup().get();
        ImageView content = fullScreen.findViewById(R.id.fullscreen_content);
        assertEquals(Color.RED, pixel(content, 0.5, 0.5));
        View controls = fullScreen.findViewById(R.id.fullscreen_content_controls);
        // Half a second after opening, the controls are hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, controls.getVisibility());
        // A tap on the image shows the controls again.
        content.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, controls.getVisibility());
        long time = SystemClock.uptimeMillis();
        // A DOWN, MOVE and UP at one point on the image, after which the controls are expected to
        // be hidden again.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            content.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 10, 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, controls.getVisibility());

        // The button and the back key both start DiwaliSavedImages.
        fullScreen.findViewById(R.id.dummy_button).performClick();
        assertEquals(DiwaliSavedImages.class.getName(),
                shadowOf(fullScreen).getNextStartedActivity().getComponent().getClassName());
        fullScreen.onBackPressed();
        assertEquals(DiwaliSavedImages.class.getName(),
                shadowOf(fullScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachShareStartsAChooserWithTheStoredImage() throws Exception {
        // Buttons and expected target packages are matched by index; the plain share expects no
        // package.
        int[] buttons = {R.id.ShareGalleryImage, R.id.ShareWhatsapp, R.id.ShareInstaImage};
        String[] packages = {null, "briteza.whatsapp", "briteza.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            row(0).findViewById(buttons[i]).performClick();
            // Polls because the chooser is started only after work that finishes on another
            // thread.
            Intent chooser = Waiting.until(() -> shadowOf(activity).getNextStartedActivity());
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream extra must point at a file that decodes as an image.
            assertNotNull(BitmapFactory.decodeFile(stream.getPath()));
        }
    }

    @Test
    public void aShareThatCannotStoreTheImageClosesItsDialogAndSaysSo() throws Exception {
        String app = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        // An ordinary file named "<app name> SharedImage" at the storage root gets in the way of
        // the share's storage, so storing the image fails.
        new File(Environment.getExternalStorageDirectory(), app + " SharedImage").createNewFile();
        row(0).findViewById(R.id.ShareGalleryImage).performClick();
        Waiting.until(ShadowToast::getTextOfLatestToast);
        // On failure the share dialog is closed, a toast is shown and no chooser is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteAsksFirstAndYesRemovesTheFileAndItsRow() throws Exception {
        // Row 1 holds the older file; answering No leaves it in place.
        row(1).findViewById(R.id.DeleteGalleryImage).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(older.exists());

        row(1).findViewById(R.id.DeleteGalleryImage).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes deletes only the file of the tapped row.
        assertFalse(older.exists());
        assertTrue(newer.exists());
        RecyclerView list = activity.findViewById(R.id.savedList);
        assertEquals(1, list.getAdapter().getItemCount());
        // Waits until the list has laid out again with one child.
        Waiting.until(() -> list.getChildCount() == 1);
    }
}
