package com.es.naturephotoeditor.nature.photo.frames.editor.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

// The edit screen that the erase screen's save opens: shows the picture whose file Uri it is given
public class ActivityEdit extends Activity {
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getData().getPath()));
        setContentView(imageView);
    }
}
