/*
 * Home screen with two buttons: one starts a new picture from the frame grid, and the other opens
 * the saved pictures.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Home screen: make a new picture or look at the saved ones.
 */
public class StartPip extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_pip);

        ((Button) findViewById(R.id.btnMakePip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The _Start grid asks for a photo after a frame is chosen; the plain
                // PIPGridAcivity is only for changing the frame inside the editor.
                startActivity(new Intent(StartPip.this, PIPGridAcivity_Start.class));
            }
        });
        ((Button) findViewById(R.id.btnMyPip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartPip.this, MyPipActivity.class));
            }
        });
    }
}
