/*
 * Checks the saved-pictures flow under Robolectric. Files in the app's Pictures folder are listed
 * newest first, a click opens the viewer on that path, a delete there removes the file, and
 * handing the viewer's result back shrinks the grid. An empty folder gives an empty grid.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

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
public class MyPipTest {

    @Test
    public void openingAndDeletingASavedPicture() throws Exception {
        // Explicit modification times fix the order whatever the write order, so the file at
        // 2,000,000 ms must come first.
        File older = writeJpeg("PIP_1.jpg", 1000000L);
        File newer = writeJpeg("PIP_2.jpg", 2000000L);
        MyPipActivity gallery = Robolectric.buildActivity(MyPipActivity.class).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.gvGrid);
        assertEquals(2, grid.getAdapter().getCount());

        // Child 0 is the newest file, so the viewer must open on PIP_2.jpg.
        grid.getChildAt(0).performClick();
        IntentForResult open = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MyPipViewActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), open.intent.getStringExtra("path"));

        MyPipViewActivity viewer = Robolectric.buildActivity(MyPipViewActivity.class, open.intent).setup().get();
        viewer.findViewById(R.id.btnDelete).performClick();
        assertFalse(newer.exists());
        // The viewer's result is handed to the gallery by hand, together with the request intent
        // that opened the viewer, as the system would do on return.
        shadowOf(gallery).receiveResult(open.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertEquals(1, grid.getAdapter().getCount());
        // After the delete, only the older file remains, at position 0.
        assertEquals(older.getAbsolutePath(), grid.getAdapter().getItem(0));
    }

    @Test
    public void emptyFolderShowsAnEmptyGrid() {
        MyPipActivity gallery = Robolectric.buildActivity(MyPipActivity.class).setup().get();
        assertEquals(0, ((GridView) gallery.findViewById(R.id.gvGrid)).getAdapter().getCount());
    }

    private File writeJpeg(String name, long modified) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Any decodable JPEG will do here; its content is never checked.
            Bitmap.createBitmap(72, 108, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }
}
