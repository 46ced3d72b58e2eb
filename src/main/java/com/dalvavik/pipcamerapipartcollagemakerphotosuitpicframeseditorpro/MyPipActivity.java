/*
 * Lists the pictures in the app's external Pictures folder in a grid, newest first, and opens one
 * in MyPipViewActivity for a result. A path's index in the list is its grid position. That
 * position goes to the viewer with the path and comes back only if the file was deleted, so the
 * grid drops the same cell without rescanning the folder.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.adapter.MyPIPGallaryAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The saved pictures, newest first; a click opens one, and one deleted there leaves the grid.
 */
public class MyPipActivity extends Activity {
    static final int VIEW_PIP = 1;
    GridView gridView;
    MyPIPGallaryAdapter adapter;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pip_grid);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        File[] files = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // Sorts by modification time, descending: b is compared before a, so a file changed at
        // 2,000,000 ms comes ahead of one changed at 1,000,000 ms.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<String> paths = new ArrayList<String>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        adapter = new MyPIPGallaryAdapter(this, paths, imageLoader);
        gridView = (GridView) findViewById(R.id.gvGrid);
        gridView.setAdapter(adapter);
    }

    public void callIntent(int position, String path) {
        Intent intent = new Intent(this, MyPipViewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("position", position);
        startActivityForResult(intent, VIEW_PIP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The viewer sets RESULT_OK only after a successful delete; after back or a failed delete
        // the result is cancelled and the grid stays as it is.
        if (requestCode == VIEW_PIP && resultCode == RESULT_OK && data != null) {
            adapter.remove(data.getIntExtra("position", -1));
        }
    }
}
