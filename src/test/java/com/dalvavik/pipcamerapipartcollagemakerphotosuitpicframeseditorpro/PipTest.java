/*
 * Drives the picture flow under Robolectric. Choosing a frame and a photo opens the editor with
 * both. Saving writes a composite whose pixels show the sharp photo, the frame and the blur in
 * their places. Changing the frame moves the window to the new frame's offset. Two unit checks
 * cover the blur, which must soften colour but keep each pixel's alpha, and the pan view, whose
 * crop must follow a drag.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.bitmapUtils.BlurPIPUtils;
import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.customImageView.PanZoomViewDraw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PipTest {

    @Test
    public void choosingAFrameAndAPhotoOpensTheEditor() throws Exception {
        PIPGridAcivity_Start frames = Robolectric.buildActivity(PIPGridAcivity_Start.class).setup().get();
        GridView grid = (GridView) frames.findViewById(R.id.gvGrid);
        // The grid expects one cell per frame model.
        assertEquals(53, grid.getAdapter().getCount());

        // Clicking the cell built for position 5 must start the image picker for a result.
        grid.getAdapter().getView(5, null, grid).performClick();
        IntentForResult pick = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri photo = writePhoto();
        shadowOf(frames).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent editor = shadowOf(frames).getNextStartedActivity();
        assertEquals(PIPActivity.class.getName(), editor.getComponent().getClassName());
        // The frame position stored before the picker opened must reach the editor unchanged.
        assertEquals(5, editor.getIntExtra("position", -1));
        assertEquals(photo, editor.getData());
    }

    /** Frame 1's window is 300x400 at (100, 258), its ring 20 px around it. */
    @Test
    public void saveWritesThePhotoInTheFrameOverItsBlur() throws Exception {
        PIPActivity editor = startEditor(0, writePhoto());
        editor.findViewById(R.id.btnSave).performClick();

        File[] saved = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(720, picture.getWidth());
        // The saved file has the frame image's size, not the size of the on-screen box.
        assertEquals(1080, picture.getHeight());
        // In the window the photo is sharp: its blue half, where the blur behind is still mixed.
        assertColor(Color.BLUE, picture.getPixel(380, 458));
        // x = 380 is 280 px into the window, on the photo's right half. x = 410 is in the ring
        // just right of the window, where the frame is drawn over everything, so that saved pixel
        // must match the frame image.
        Bitmap frame = BitmapFactory.decodeStream(editor.getAssets().open("frames/1.png"));
        assertColor(frame.getPixel(410, 458), picture.getPixel(410, 458));
        // Far below the window, on the photo's red/blue edge, the blur mixes both halves.
        assertColor(Color.rgb(128, 0, 128), picture.getPixel(360, 950));
        assertEquals(MyPipActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void framesButtonMovesThePhotoToTheChosenFramesWindow() throws Exception {
        PIPActivity editor = startEditor(0, writePhoto());
        // Changing the frame uses the plain grid, whose click returns the position instead of
        // asking for a photo.
        editor.findViewById(R.id.btnFrames).performClick();
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PIPGridAcivity.class.getName(), pick.intent.getComponent().getClassName());

        PIPGridAcivity frames = Robolectric.buildActivity(PIPGridAcivity.class, pick.intent).setup().get();
        GridView grid = (GridView) frames.findViewById(R.id.gvGrid);
        grid.getAdapter().getView(7, null, grid).performClick();
        assertTrue(frames.isFinishing());
        assertEquals(7, shadowOf(frames).getResultIntent().getIntExtra("position", -1));

        shadowOf(editor).receiveResult(pick.intent, shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());
        // Idles the main looper so the layout requested by the new layout params runs before the
        // positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Frame 8's window is at (257, 365) in its 720x1080 image.
        View box = editor.findViewById(R.id.flPip);
        View window = editor.findViewById(R.id.pzvPhoto);
        // Comparing ratios keeps the check independent of the test screen's size, and 0.01 absorbs
        // the rounding of the scaled margins.
        assertEquals(257f / 720, window.getLeft() / (float) box.getWidth(), 0.01);
        assertEquals(365f / 1080, window.getTop() / (float) box.getHeight(), 0.01);
    }

    @Test
    public void fastblurGreysAnEdgeAndKeepsAlpha() {
        Bitmap edge = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 10; y++) {
                // The left half is opaque black and the right half is white at alpha 128, so the
                // red channel jumps from 0 to 255 at x = 50.
                edge.setPixel(x, y, x < 50 ? Color.BLACK : Color.argb(128, 255, 255, 255));
            }
        }
        Bitmap blurred = new BlurPIPUtils(RuntimeEnvironment.getApplication()).fastblur(edge, 20);
        int previous = -1;
        // Samples x = 44, 48, 52 and 56 across the edge; each must be grey and brighter than the
        // one before.
        for (int x = 44; x <= 56; x += 4) {
            int grey = Color.red(blurred.getPixel(x, 5));
            assertTrue("grey at " + x + ": " + grey, grey > 10 && grey < 245 && grey > previous);
            previous = grey;
        }
        // Alpha must not be blurred: pixels 49 and 50 keep exactly 255 and 128.
        assertEquals(255, Color.alpha(blurred.getPixel(49, 5)));
        assertEquals(128, Color.alpha(blurred.getPixel(50, 5)));
    }

    @Test
    public void dragPansTheCroppedPhoto() {
        PanZoomViewDraw view = new PanZoomViewDraw(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        view.setMask(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // In this 250x100 photo, red equals x and green equals y, so any crop pixel shows where in
        // the photo it came from.
        Bitmap photo = Bitmap.createBitmap(250, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 250; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, Color.rgb(x, y, 0));
            }
        }
        view.setImageBitmap(photo);
        // The view is laid out and drawn once before the drag, as startEditor does for the editor.
        view.layout(0, 0, 100, 100);
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        // The photo covers the view at scale 1; a 60 px drag left shows it from x = 60.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 90, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 30, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 30, 50, 0));

        Bitmap crop = view.getCroppedBitmap();
        assertEquals(100, crop.getWidth());
        // Crop pixel (0, 0) must equal photo pixel (60, 0), whose red is 60.
        assertEquals(photo.getPixel(60, 0), crop.getPixel(0, 0));
    }

    /** Opens the editor as the frame grid does and lets it lay out and draw once. */
    private PIPActivity startEditor(int position, Uri photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivity.class);
        intent.putExtra("position", position);
        intent.setData(photo);
        PIPActivity editor = Robolectric.buildActivity(PIPActivity.class, intent).setup().get();
        // Runs the Runnable that the editor posted to its container, so showFrame has sized the
        // box and the window.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = editor.getWindow().getDecorView();
        // Draws the whole screen into an off-screen bitmap of the decor view's size, so every view
        // has been drawn once before the test acts.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        return editor;
    }

    /** A 300x400 PNG photo, the window's shape, whose left half is red and right half blue. */
    private Uri writePhoto() throws IOException {
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLUE);
        // Clipping to the left 150 px before the second fill paints red only there and leaves the
        // right half blue.
        canvas.clipRect(0, 0, 150, 400);
        canvas.drawColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void assertColor(int expected, int actual) {
        String message = String.format("expected #%06X, was #%06X", expected & 0xFFFFFF, actual & 0xFFFFFF);
        // A tolerance under 40 per channel absorbs JPEG loss and blur spill; alpha is not
        // compared.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
