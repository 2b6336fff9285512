/*
 * Shows an image in a crop view and passes the cropped result on to the editing screen. The image
 * source comes from static flags set by the screen before. A gallery image is decoded from the URI
 * string as a file path and turned by its EXIF orientation. A camera image is read from
 * Util.selectedImageUri through Bitsadjuster. Without a URI, temp.jpg is loaded from external
 * storage, or from the app's files directory when storage is not mounted. Each flag is cleared
 * after use so that the next entry does not reuse it. Apply puts the crop in Util.bt and opens
 * PhotoEditActivity.
 */
package top.app.auto.bk.change;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

public class CropActivity extends Activity {
    TextView t1;
    public static File mFileTemp;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    Uri selected;
    Boolean ismain = false;
    Bitmap bitmap;
    int screenHeight, screenWidth;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final CropImageView civ = (CropImageView) findViewById(R.id.CropImageView);

        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        ismain = getIntent().getBooleanExtra("isFromMain", false);

        Util.cameraa = getIntent().getStringExtra("camera");

        t1 = (TextView) findViewById(R.id.text1);

        Typeface tfTop = Typeface.createFromAsset(getAssets(),
                "AvenirLTStd-Medium.otf");
        t1.setTypeface(tfTop);

        // The URI takes priority. The temp file is used only when no URI was set.
        if (Util.selectedImageUri != null) {
            selected = Util.selectedImageUri;
            if (Util.gallery) {
                ExifInterface exi = null;
                String path = Util.selectedImageUri.toString();

                // If the EXIF reader cannot be built from the string, orientation falls back to
                // undefined and the bitmap is left unturned.
                try {
                    exi = new ExifInterface(path);
                } catch (Exception ignored) {
                }

                int orientation = exi != null ? exi.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                        : ExifInterface.ORIENTATION_UNDEFINED;

                // The screen height and width are passed as the decode bounds, height first.
                bitmap = BitmapCompression.decodeFile(new File(path),
                        screenHeight, screenWidth);

                bitmap = BitmapCompression.rotateBitmapnew(bitmap, orientation);

                Util.gallery = false;
            }

            if (Util.camera) {

                try {
                    bitmap = Bitsadjuster.getCorrectlyOrientedImage(

                            getApplicationContext(), selected, screenHeight);

                    Toast.makeText(getApplicationContext(),
                            "" + bitmap.getWidth(), Toast.LENGTH_SHORT).show();

                    Toast.makeText(getApplicationContext(),
                            "" + bitmap.getHeight(), Toast.LENGTH_SHORT).show();

                    // copy(…, true) makes a mutable ARGB_8888 bitmap, so later pixel edits can
                    // write to it.
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                } catch (IOException e1) {
                    e1.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Could not read the picture.", Toast.LENGTH_LONG).show();
                    // A read failure shows a toast and ends the screen.
                    finish();
                }
                Util.camera = false;
            }
        } else {

            String state = Environment.getExternalStorageState();
            // External storage is used only when it is mounted read-write. Otherwise the app's
            // private files directory holds temp.jpg.
            if (Environment.MEDIA_MOUNTED.equals(state)) {

                mFileTemp = new File(Environment.getExternalStorageDirectory(),
                        "temp.jpg");
            } else {
                mFileTemp = new File(getFilesDir(), "temp.jpg");
            }

            bitmap = Bitsadjuster.decodeFile(mFileTemp, screenHeight, screenWidth);
            bitmap = Bitsadjuster.adjustImageOrientation(mFileTemp, bitmap);
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        }
        civ.setImageBitmap(bitmap);

        back = (ImageView) findViewById(R.id.btnback);

        findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // Only the region inside the crop frame is kept, and PhotoEditActivity picks it up
                // from Util.bt.
                Util.bt = civ.getCroppedImage();


                startActivity(new Intent(getApplicationContext(), PhotoEditActivity.class));
                finish();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Util.AllP is reset whenever this screen is left by back navigation.
        Util.AllP = 0;
        finish();
    }

    /**
     * Fits an image into Util.w by (Util.h minus the mar_pic margin) while keeping its aspect
     * ratio. An image already within Util.w by Util.h is mapped onto itself at unchanged size.
     * Example: 2000x1000 with Util.w 1000, Util.h 1600 and a 100 px margin targets 1000x1500. The
     * scale is min(0.5, 1.5) = 0.5, giving 1000x500.
     */
    Bitmap scaleDownLargeImageWithAspectRatio(Bitmap image) {
        Matrix m = new Matrix();

        if (image.getHeight() <= Util.h && image.getWidth() <= Util.w) {
            m.setRectToRect(new RectF(0, 0, image.getWidth(), image
                            .getHeight()), new RectF(0, 0, image.getWidth(),
                            image.getHeight()),
                    Matrix.ScaleToFit.CENTER);
        } else {
            m.setRectToRect(new RectF(0, 0, image.getWidth(), image
                    .getHeight()), new RectF(0, 0, Util.w, Util.h
                    - getResources().getDimension(R.dimen.mar_pic)),
                    Matrix.ScaleToFit.CENTER);
        }

        Bitmap scaledBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
                image.getHeight(), m, true);
        return scaledBitmap;
    }

}
