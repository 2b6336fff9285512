/*
 * Asks for camera and storage permission on a fresh start, then wires the two buttons. Camera
 * starts CameraActivity directly. Gallery starts a pick whose result comes back in
 * onActivityResult; the picked URI is looked up in the media store for a file path and, if one is
 * found, stored in Util with the gallery flag before CropActivity starts.
 */
package top.app.auto.bk.change;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

/**
 * The start screen. Camera opens CameraActivity; Gallery picks an image and hands its file path to
 * CropActivity through Util.
 */
public class MainActivity extends Activity {
    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runtime permissions exist from API 23 (M) on; savedInstanceState is null only on a first
        // creation, so a screen rebuilt after rotation does not ask again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && savedInstanceState == null) {
            requestPermissions(new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }

        findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), CameraActivity.class));
            }
        });

        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick arrives as RESULT_CANCELED, possibly with no data, so nothing is stored
        // and no screen opens.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // CropActivity reads a gallery image by its file path, kept as the string of
        // Util.selectedImageUri.
        String path = Bitsadjuster.getPath(getContentResolver(), data.getData());
        // A URI with no DATA row gives null, and the pick is dropped without a message.
        if (path == null) {
            return;
        }
        // CropActivity reads these static fields, not the intent, so they are set before it
        // starts.
        Util.selectedImageUri = Uri.parse(path);
        Util.gallery = true;
        Intent i = new Intent(getApplicationContext(), CropActivity.class);
        i.putExtra("isFromMain", true);
        startActivity(i);
    }
}
