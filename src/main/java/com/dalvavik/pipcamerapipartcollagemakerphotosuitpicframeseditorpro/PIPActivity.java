/*
 * Builds a picture-in-picture image from one photo and one frame. A blurred copy of the photo
 * fills the background, the sharp photo shows through the frame's mask window, and the frame lies
 * on top. The intent's data URI gives the photo, and the position extra picks the frame and mask
 * assets and the PIPFrameDimensions model that holds the window's offset. showFrame scales this
 * layout to the container, while savePicture redraws it at the frame image's own pixel size.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.bitmapUtils.BlurPIPUtils;
import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.customImageView.PanZoomViewDraw;
import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.dimens.PIPFrameDimensions;
import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.model.PIPModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The editor: the photo, panned and zoomed, in the frame's window over a blurred copy of itself.
 */
public class PIPActivity extends Activity {
    private static final String TAG = PIPActivity.class.getSimpleName();
    static final int PICK_FRAME = 1;
    // The photo is decoded no larger than the frame images need.
    static final int MAX_PHOTO_SIDE = 1080;

    FrameLayout container, pipLayout;
    ImageView blurView, frameView;
    PanZoomViewDraw panZoomView;
    Bitmap photo, blurred, frame, mask;
    /**
     * The frame index starts at zero, but the asset files are numbered from 1, so position 0 loads
     * frames/1.png and masks/1.png.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip);
        container = (FrameLayout) findViewById(R.id.flContainer);
        pipLayout = (FrameLayout) findViewById(R.id.flPip);
        blurView = (ImageView) findViewById(R.id.ivBlur);
        panZoomView = (PanZoomViewDraw) findViewById(R.id.pzvPhoto);
        frameView = (ImageView) findViewById(R.id.ivFrame);
        // The constructor runs before showFrame and savePicture read PIPFrameDimensions.models.
        new PIPFrameDimensions();
        position = getIntent().getIntExtra("position", 0);

        photo = decodePhoto(getIntent().getData());
        // If the photo can't be read, the editor ends at once, before any blur or frame is built.
        if (photo == null) {
            finish();
            return;
        }
        // The blur is made once from the decoded photo and reused for every frame change and for
        // the save.
        blurred = new BlurPIPUtils(this).fastblur(photo, BlurPIPUtils.BLUR_RADIUS);
        blurView.setImageBitmap(blurred);
        // The box is sized to the space that the layout leaves, so it is drawn once that is known.
        container.post(new Runnable() {
            @Override
            public void run() {
                showFrame();
            }
        });

        ((Button) findViewById(R.id.btnFrames)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PIPActivity.this, PIPGridAcivity.class), PICK_FRAME);
            }
        });
        ((Button) findViewById(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FRAME && resultCode == RESULT_OK && data != null) {
            position = data.getIntExtra("position", position);
            showFrame();
        }
    }

    /**
     * Fits a box of the frame's aspect ratio into the container and places the photo's window in
     * it, at the frame's mask offset, scaled like the box.
     */
    void showFrame() {
        frame = loadAsset("frames/" + (position + 1) + ".png");
        mask = loadAsset("masks/" + (position + 1) + ".png");
        // This is a fit-inside scale. With a 1080x1500 container and a 720x1080 frame, the width
        // ratio is 1.5 and the height ratio is about 1.389, so the smaller one wins and the box is
        // 1000x1500.
        float scale = Math.min(container.getWidth() / (float) frame.getWidth(),
                container.getHeight() / (float) frame.getHeight());
        pipLayout.setLayoutParams(new FrameLayout.LayoutParams(Math.round(frame.getWidth() * scale),
                Math.round(frame.getHeight() * scale), Gravity.CENTER));

        PIPModel model = PIPFrameDimensions.models.get(position);
        // The window uses the same scale, so a 300x400 mask at offset (100, 258) becomes about
        // 417x556 at (139, 358) inside that box.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(mask.getWidth() * scale),
                Math.round(mask.getHeight() * scale));
        params.leftMargin = Math.round(model.mask_x * scale);
        params.topMargin = Math.round(model.mask_y * scale);
        panZoomView.setLayoutParams(params);
        panZoomView.setMask(Bitmap.createScaledBitmap(mask, params.width, params.height, true));
        panZoomView.setImageBitmap(photo);
        frameView.setImageBitmap(frame);
    }

    /**
     * Composes the picture at the frame image's own size and saves it as a JPEG, then opens the
     * saved pictures.
     */
    void savePicture() {
        Bitmap result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The blur is stretched over the whole frame, whatever the photo's own aspect ratio.
        canvas.drawBitmap(blurred, null, new Rect(0, 0, frame.getWidth(), frame.getHeight()), null);

        Bitmap window = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas windowCanvas = new Canvas(window);
        // The crop is taken at the mask's native size, not at the smaller on-screen size, so the
        // window keeps the frame image's resolution.
        windowCanvas.drawBitmap(panZoomView.getCroppedBitmap(mask.getWidth(), mask.getHeight()), 0, 0, null);
        Paint maskPaint = new Paint();
        // DST_IN keeps the cropped photo only where the mask has alpha and scales the photo's
        // alpha by the mask's, which cuts the window to the mask's shape.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        windowCanvas.drawBitmap(mask, 0, 0, maskPaint);

        PIPModel model = PIPFrameDimensions.models.get(position);
        // The offsets are used unscaled here because this canvas is measured in frame-image
        // pixels.
        canvas.drawBitmap(window, model.mask_x, model.mask_y, null);
        // The frame is drawn last so its opaque parts cover the window's edges and the blur.
        canvas.drawBitmap(frame, 0, 0, null);

        // The millisecond timestamp gives each save its own name in the folder that MyPipActivity
        // lists.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "PIP_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e(TAG, "Couldn't save " + file, e);
            return;
        }
        startActivity(new Intent(this, MyPipActivity.class));
    }

    Bitmap decodePhoto(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // The sample size doubles until the longer side fits. For a 4000x3000 photo, 4000 and
            // then 2000 are both over 1080, and 1000 at inSampleSize 4 fits, so the photo decodes
            // near 1000x750. If the bounds pass fails, the sizes stay at -1, the loop doesn't run,
            // and the second decode returns null.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_PHOTO_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // The stream is opened a second time because the bounds pass has already read the
            // first one.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            Log.e(TAG, "Couldn't read " + uri, e);
            return null;
        }
    }

    Bitmap loadAsset(String path) {
        try (InputStream in = getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing frame or mask throws instead of returning null, so the callers never get a
            // null bitmap.
            throw new IllegalStateException("Missing asset " + path, e);
        }
    }
}
