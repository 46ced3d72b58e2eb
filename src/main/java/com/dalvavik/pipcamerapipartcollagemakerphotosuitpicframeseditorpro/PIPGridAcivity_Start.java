/*
 * Starts a new picture. Choosing a frame stores its position and asks the system for any image;
 * once an image URI comes back, this opens PIPActivity with that URI as its data and the frame as
 * its position extra.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.adapter.PIPFrameAdapter_Start;
import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.model.FrameModel;

import java.util.ArrayList;

/**
 * The frame grid that starts a picture: a click asks for a photo, then opens the editor on that
 * frame with it.
 */
public class PIPGridAcivity_Start extends PIPGridAcivity {
    static final int PICK_PHOTO = 1;
    /**
     * Holds the chosen frame while the picker is open, because the picker's result carries only
     * the image.
     */
    int framePosition;

    @Override
    BaseAdapter createAdapter(ArrayList<FrameModel> frames) {
        return new PIPFrameAdapter_Start(this, frames, imageLoader);
    }

    @Override
    public void itemClickOnGrid(int position) {
        framePosition = position;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without a URI, starts nothing and leaves the grid open.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, PIPActivity.class);
            intent.putExtra("position", framePosition);
            intent.setData(data.getData());
            startActivity(intent);
        }
    }
}
