// Stand-in for the camera library's capture screens: with no camera to drive, it writes a small
// solid-colour JPEG to the cache directory and returns it as a Media under SandriosCamera.MEDIA.
package com.sandrios.sandriosCamera.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.sandrios.sandriosCamera.internal.ui.model.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(46, 125, 50));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            int mediaAction = getIntent().getIntExtra(SandriosCamera.EXTRA_MEDIA_ACTION, 0);
            setResult(RESULT_OK, new Intent().putExtra(SandriosCamera.MEDIA, new Media(file.getPath(), mediaAction)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
