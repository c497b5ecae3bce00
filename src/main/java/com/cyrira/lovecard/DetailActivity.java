/*
 * Decodes the whole image file in onCreate on the main thread and shows it. Back starts the
 * saved-photos screen and finishes this one, instead of popping the stack.
 */
package com.cyrira.lovecard;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * Shows one saved picture, the ImagePath extra; Back returns to the saved photos.
 */
public class DetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setupCommonViews();
        String path = getIntent().getStringExtra("ImagePath");
        ((ImageView) findViewById(R.id.detailImage)).setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, SavedPhotosActivity.class));
            // Finishing keeps this screen off the stack, so Back from the list does not come back
            // here.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
