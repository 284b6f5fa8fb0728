/*
 * Drives the editor under Robolectric with native graphics, so pixel values in decoded and drawn
 * bitmaps are real. Each test gets a new editor opened with frame 2. The tests cover picking a
 * photo, adding text through DiwaliAddText with its style and size controls, tapping a sticker,
 * and saving. Results are passed between activities by hand with receiveResult, because activities
 * started under Robolectric are only recorded.
 */
package com.briteza.happydiwaliphotocollagecreator;

import static com.briteza.happydiwaliphotocollagecreator.StartScreenTest.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * JUnit makes a new instance for each test method, so this field gives every test a freshly
     * created editor showing `diwali_frame2`.
     */
    private final DiwaliMainActivity editor = Robolectric.buildActivity(DiwaliMainActivity.class,
            new Intent().putExtra("img_id", R.drawable.diwali_frame2)).setup().get();
    private final FrameLayout picture = editor.findViewById(R.id.picture);

    @Test
    public void showsTheGivenFrameOverThePickedPhoto() throws Exception {
        ImageView frame = editor.findViewById(R.id.frame);
        // The frame's corner is opaque and its centre transparent, so the photo shows through the
        // middle.
        assertEquals(0xFFC2185B, pixel(frame, 0.02, 0.02));
        assertEquals(0, Color.alpha(pixel(frame, 0.5, 0.5)));

        editor.findViewById(R.id.btnPhoto).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Writes a 60×40 green PNG into the cache for the gallery to return.
        File photo = SavedImagesTest.image(editor.getCacheDir(), "photo.png", Color.GREEN, 1000);
        // Delivers the pick result as the gallery would, with a file URI.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Color.GREEN, pixel((ImageView) editor.findViewById(R.id.photo), 0.5, 0.5));
    }

    /**
     * Checks that the text button targets DiwaliAddText, then builds that activity from the
     * recorded intent.
     */
    private DiwaliAddText openAddText() {
        editor.findViewById(R.id.btnText).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(DiwaliAddText.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DiwaliAddText.class, intent).setup().get();
    }

    @Test
    public void appliedTextIsPlacedOnThePictureAndEmptyTextIsRefused() {
        DiwaliAddText addText = openAddText();
        EditText field = addText.findViewById(R.id.tvw);
        // Applying with an empty field sets an error on it and keeps the screen open.
        addText.findViewById(R.id.btnApply).performClick();
        assertEquals("enter text here !", field.getError().toString());
        assertFalse(addText.isFinishing());

        field.setText("Happy Diwali");
        addText.findViewById(R.id.btnApply).performClick();
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        // Passes the text screen's result code and intent to the editor, completing the round
        // trip.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                shadowOf(addText).getResultCode(), shadowOf(addText).getResultIntent());
        ImageView placed = (ImageView) picture.getChildAt(picture.getChildCount() - 1);
        // Three children: the two that exist before any placement, plus the placed text.
        assertEquals(3, picture.getChildCount());
        // assertSame checks that the editor shows the very bitmap object left in `selectedText`.
        assertSame(DiwaliAddText.selectedText, ((BitmapDrawable) placed.getDrawable()).getBitmap());
    }

    @Test
    public void fontStyleAndColourChangeTheText() {
        DiwaliAddText addText = openAddText();
        EditText field = addText.findViewById(R.id.tvw);
        Gallery fonts = addText.findViewById(R.id.fontGalley);
        assertEquals(3, fonts.getAdapter().getCount());
        // Selects the second of the three fonts.
        fonts.performItemClick(fonts.getChildAt(0), 1, 1);
        assertNotNull(field.getTypeface());
        // The style buttons apply in turn bold-italic, italic, normal and bold, each checked
        // against the resulting typeface.
        addText.findViewById(R.id.btnBI).performClick();
        assertTrue(field.getTypeface().isBold() && field.getTypeface().isItalic());
        addText.findViewById(R.id.btnI).performClick();
        assertTrue(!field.getTypeface().isBold() && field.getTypeface().isItalic());
        addText.findViewById(R.id.btnN).performClick();
        assertFalse(field.getTypeface().isBold() || field.getTypeface().isItalic());
        addText.findViewById(R.id.btnB).performClick();
        assertTrue(field.getTypeface().isBold());

        addText.findViewById(R.id.btnColor).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, field.getCurrentTextColor());

        // Clear closes the text screen.
        addText.findViewById(R.id.btnClear).performClick();
        assertTrue(addText.isFinishing());
    }

    @Test
    public void sizeButtonsStepByOneAndMinusStopsAtTen() {
        DiwaliAddText addText = openAddText();
        TextView size = addText.findViewById(R.id.tvwFontSize);
        addText.findViewById(R.id.btnAdd).performClick();
        assertEquals("fontSize: 31", size.getText().toString());
        // After one plus from the starting size the display reads 31; each of the 21 minus presses
        // lowers it by one, so press 30 reads 30 and press 10 reads 10.
        for (int press = 30; press >= 10; press--) {
            addText.findViewById(R.id.btnSub).performClick();
            assertEquals("fontSize: " + press, size.getText().toString());
        }
        // Two more presses at 10 stay at 10, the lower bound.
        addText.findViewById(R.id.btnSub).performClick();
        assertEquals("fontSize: 10", size.getText().toString());
        addText.findViewById(R.id.btnSub).performClick();
        assertEquals("fontSize: 10", size.getText().toString());
    }

    @Test
    public void tappingAStickerPlacesItOnThePicture() throws Exception {
        final RecyclerView strip = editor.findViewById(R.id.stickerList);
        // Waits until the strip has bound its second row.
        View row = Waiting.until(() -> strip.getChildAt(1));
        // The row's centre, in the strip's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart form a single tap for the
        // GestureDetector.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(3, picture.getChildCount());
        // Child 2 is the one placed sticker; its centre pixel identifies the second sticker.
        assertEquals(0xFFFF6F00, pixel((ImageView) picture.getChildAt(2), 0.5, 0.5));
    }

    @Test
    public void saveWritesThePictureAndOpensTheSavedImages() {
        editor.findViewById(R.id.btnSave).performClick();
        File[] saved = DiwaliSavedImages.getSavedFolder(editor).listFiles();
        // Expects exactly one file, so the folder must start empty for this test.
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(picture.getWidth(), image.getWidth());
        // JPEG is lossy, so the red channel of the frame corner (0xC2, as in the first test) is
        // allowed a difference of up to 8.
        assertTrue(Math.abs(Color.red(image.getPixel(2, 2)) - 0xC2) < 8); // the frame, through JPEG
        assertEquals(DiwaliSavedImages.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
