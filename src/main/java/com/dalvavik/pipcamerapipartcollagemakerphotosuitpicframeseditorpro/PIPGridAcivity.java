/*
 * Shows one grid cell per frame model. When a cell is chosen, it returns the cell's zero-based
 * position as a RESULT_OK extra and closes. PIPGridAcivity_Start uses createAdapter to swap in its
 * own adapter over the same list, and overrides itemClickOnGrid to ask for a photo instead of
 * closing.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.adapter.PIPFrameAdapter;
import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.dimens.PIPFrameDimensions;
import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.model.FrameModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Grid of frames opened from the editor for a result: a click hands the frame's position back.
 */
public class PIPGridAcivity extends Activity {
    GridView gridView;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pip_grid);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // One frame per PIPFrameDimensions entry: frame N is entry N-1.
        new PIPFrameDimensions();
        ArrayList<FrameModel> frames = new ArrayList<FrameModel>();
        for (int i = 1; i <= PIPFrameDimensions.models.size(); i++) {
            // The loop counts from 1 to match the asset file names, so list index i-1 shows
            // frames/i.png, the same file that PIPActivity loads for position i-1.
            frames.add(new FrameModel("assets://frames/" + i + ".png", true));
        }
        gridView = (GridView) findViewById(R.id.gvGrid);
        gridView.setAdapter(createAdapter(frames));
    }

    /**
     * onCreate calls this after imageLoader is initialised, so an override may use that field.
     */
    BaseAdapter createAdapter(ArrayList<FrameModel> frames) {
        return new PIPFrameAdapter(this, frames, imageLoader);
    }

    public void itemClickOnGrid(int position) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
