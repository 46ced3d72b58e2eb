/*
 * Shows one saved picture decoded from the path it was given, and on request deletes that file and
 * reports its gallery position back so the caller can drop the cell.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;

/**
 * One saved picture at full size; "Delete" removes its file and hands its position back.
 */
public class MyPipViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypip_view);
        final String path = getIntent().getStringExtra("path");
        // This is -1 when the caller passed no position.
        final int position = getIntent().getIntExtra("position", -1);
        ((ImageView) findViewById(R.id.ivPip)).setImageBitmap(BitmapFactory.decodeFile(path));

        ((Button) findViewById(R.id.btnDelete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set only when File.delete returns true; otherwise finish leaves
                // the default cancelled result, and the gallery keeps the cell.
                if (new File(path).delete()) {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }
}
