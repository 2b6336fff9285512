/*
 * Takes a photo with the legacy android.hardware.Camera API and hands it to the crop screen.
 * SurfaceHolder callbacks drive the camera's life. surfaceCreated opens the back or front camera
 * as chosen by flag and sets sizes and display rotation, surfaceChanged (re)starts the preview,
 * and surfaceDestroyed releases the camera. A shutter tap decodes the JPEG, turns it upright,
 * trims transparent edges for the on-screen preview, and saves it to MediaStore. It then stores
 * the bitmap and URI in static Util fields and starts CropActivity, which reads those fields.
 */
package top.app.auto.bk.change;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraActivity extends Activity implements SurfaceHolder.Callback,
        OnClickListener {

    /**
     * When front is true on entry, onCreate shows the last capture (Util.bit) and clears front.
     * hasFrontCamera is true when the device reports two or more cameras.
     */
    static boolean front = false, hasFrontCamera, alreadyCaptured;
    private boolean hasFlash;
    /**
     * Set by the flash icons; read at capture time to switch on torch mode.
     */
    boolean isFlashOn = false;
    Camera camera;
    Button tb, recap;
    Parameters params;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    ImageView vi, toggleButton1;
    ImageView iv, capture, flash, off;
    WakeLock mWakeLock;
    SharedPreferences prefs;
    String name;
    FrameLayout rl;
    Bitmap resultbitmap, bmp;
    RelativeLayout rl_iv, rl_main;
    /**
     * h and w hold the screen size in pixels, and surfaceCreated matches it against camera sizes.
     * camId records which camera was opened, so the capture callback can pick the right rotation.
     */
    int height, width, cameraCount, camId;
    Button extra;
    float dist = 0;
    float[] lastEvent = null;
    Matrix matrix = new Matrix();
    Matrix matrix1 = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    PointF mid = new PointF();
    static final int NONE = 5;
    static final int DRAG = 6;
    static final int ZOOM = 7;
    int h, w;
    int mode = DRAG;

    Canvas canvas;

    Animation zoomIn, zoomOut;
    String mImagesPath;

    BitmapFactory.Options opts;
    /**
     * flag picks the camera for the next surfaceCreated: true opens the back camera and sets it
     * false, false opens the front camera and sets it true. capture1 gates the handling in the
     * picture callback.
     */
    boolean previewing = false, flag = true, state = true, v_flag = true,
            capture1 = true;
    Context c;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // keep screen always ON till activity in running state
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        cameraCount = Camera.getNumberOfCameras();
        Log.d("ttts", "Camera count: " + cameraCount);
        // With fewer than two cameras, surfaceCreated always opens the default camera and the
        // switch button only shows a toast.
        if (cameraCount < 2)
            hasFrontCamera = false;
        else
            hasFrontCamera = true;

        opts = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension on decode, e.g. a 3264x2448 JPEG becomes
        // 1632x1224, which cuts memory use by a factor of four.
        opts.inSampleSize = 2;

        capture = (ImageView) findViewById(R.id.button1);
        capture.setOnClickListener(this);

        toggleButton1 = (ImageView) findViewById(R.id.butto);
        toggleButton1.setOnClickListener(this);

        flash = (ImageView) findViewById(R.id.flash);
        flash.setOnClickListener(this);

        off = (ImageView) findViewById(R.id.flash12);
        off.setOnClickListener(this);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        surfaceView.setDrawingCacheEnabled(true);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Legacy surface type that older platform versions need for a camera preview surface.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        DisplayMetrics met = new DisplayMetrics();
        // essential to determine the dimensions and density of image to load
        // in ImageView
        getWindowManager().getDefaultDisplay().getMetrics(met);
        h = met.heightPixels;
        w = met.widthPixels;

        // Initialise the android UI components...
        iv = (ImageView) findViewById(R.id.imageview1);
        // Reset right after use, so the last capture appears only once, on the first onCreate
        // after front was set.
        if (front) {
            iv.setImageBitmap(Util.bit);
            front = false;
        }

    }

    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // The Camera API needs the preview stopped before the display surface changes.
        if (previewing) {
            Log.d("ttts", "stop preview.");
            camera.stopPreview();
            previewing = false;
        }
        // restart the preview and enable continuous focus where supported
        if (camera != null) {
            try {
                Log.d("ttts", "camera not null");
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                Log.d("ttts", "Start preview.");
                previewing = true;
            } catch (IOException e) {
                Log.d("ttts", "Camera exception");
                e.printStackTrace();
            }
            // Focus parameters are applied after the preview starts. Continuous-video focus is set
            // only if the camera lists it, since unsupported values are rejected by setParameters.
            Parameters params = camera.getParameters();
            if (params.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);

        }
    }

    // Whenever surface is created...
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void surfaceCreated(SurfaceHolder holder) {
        // flag alternates the camera on each surface creation; onPause flips it back, so a pause
        // and resume reopens the same camera.
        if (hasFrontCamera) {
            if (flag) {
                camId = CameraInfo.CAMERA_FACING_BACK;
                camera = Camera.open(camId);
                flag = false;
            } else {
                camId = CameraInfo.CAMERA_FACING_FRONT;
                camera = Camera.open(camId);
                flag = true;
            }
        } else {
            // The no-argument open() returns the first back-facing camera.
            camera = Camera.open();
            camId = CameraInfo.CAMERA_FACING_BACK;
        }
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        // In rotation 0 the preview is turned 90 degrees. If the picture height exceeds the screen
        // height and the camera supports h by w for both, sizes are set to h by w. For example, on a
        // 1080x1920 screen a 2448-high picture gives 1920x1080.
        if (display.getOrientation() == Surface.ROTATION_0) {
            Log.d("ttts", "orio:==Landscapeeed");
            Camera.Parameters p = camera.getParameters();
            int phei = p.getPictureSize().height;
            int pwi = p.getPictureSize().width;
            Log.d("ttts", "mool height" + this.h + " mool width: " + this.w);
            Log.d("ttts", "pic height" + phei + " Pic width: " + pwi);
            Log.d("ttts",
                    "preview height" + p.getPreviewSize().height
                            + " Preview width: " + p.getPreviewSize().width);

            // Camera.Size compares width and height, so contains() checks for this exact pair.
            Camera.Size turned = camera.new Size(this.h, this.w);
            if (phei > this.h && p.getSupportedPreviewSizes().contains(turned)
                    && p.getSupportedPictureSizes().contains(turned)) {
                p.setPreviewSize(this.h, this.w);
                p.setPictureSize(this.h, this.w);
                camera.setParameters(p);
            }
            // Turns the preview 90 degrees so that it lines up with the portrait screen in
            // rotation 0.
            camera.setDisplayOrientation(90);
        } else {
            Log.d("ttts", "orio:==Portraitted");
            Camera.Parameters p = camera.getParameters();
            // In other rotations the picture size is the screen w by h where the camera supports
            // it, with no extra turn.
            if (p.getSupportedPictureSizes().contains(camera.new Size(this.w, this.h)))
                p.setPictureSize(this.w, this.h);
            camera.setDisplayOrientation(0);

            camera.setParameters(p);

        }
    }

    /**
     * Returns the smallest sub-bitmap that holds every pixel with non-zero alpha, or null if none
     * has any. It reads pixels one at a time over the whole image, so its cost grows with width
     * times height. Example: on a 10x10 bitmap whose only opaque pixels span x 2..5 and y 1..3,
     * the result is cut at (2,1) with size 4x3.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Takes the top byte of the ARGB int, which holds alpha in the range 0..255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1,
                (maxY - minY) + 1);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here frees the camera for the next surfaceCreated and for other apps. The null
        // then makes surfaceChanged skip its work.
        camera.stopPreview();
        Log.d("ttts", "stop preview.");
        camera.release();
        camera = null;
        previewing = false;
    }

    // Implement the onclicklistener...

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two flash icons swap visibility, so only the one matching the current state is
            // on screen.
            case R.id.flash:
                off.setVisibility(View.VISIBLE);
                flash.setVisibility(View.GONE);

                isFlashOn = true;

                break;
            case R.id.flash12:
                off.setVisibility(View.GONE);
                flash.setVisibility(View.VISIBLE);
                isFlashOn = false;

                break;

            case R.id.button1:
                // With flash on, torch mode is set before the shot so that it lights the picture.
                if (isFlashOn) {
                    params = camera.getParameters();
                    params.setFlashMode(Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(params);
                }
                camera.takePicture(null, null, new PictureCallback() {

                    @Override
                    public void onPictureTaken(byte[] data, Camera cam) {
                        // With flash on, the preview restarts after the shot.
                        if (isFlashOn) {
                            camera.startPreview();
                        }
                        if (capture1) {
                            surfaceView.setVisibility(View.INVISIBLE);
                            // Flipped here, and flipped again by onPause once finish() pauses the
                            // activity.
                            flag = !flag;
                            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0,
                                    data.length, opts);

                            // A back-camera frame is turned 90 degrees to upright. A front-camera
                            // frame is first flipped vertically to undo the mirror, then turned
                            // 270 degrees. matrix1 is a field, so these calls add to whatever it
                            // already holds.
                            if (camId == Camera.CameraInfo.CAMERA_FACING_BACK) {

                                matrix1.postRotate(90);

                            } else {
                                matrix1.preScale(1.0f, -1.0f);
                                matrix1.postRotate(270);

                            }

                            int wi = bmp.getWidth();
                            int he = bmp.getHeight();

                            Toast.makeText(getApplicationContext(),
                                    "w" + wi, Toast.LENGTH_SHORT)
                                    .show();

                            Toast.makeText(getApplicationContext(),
                                    "h" + he, Toast.LENGTH_SHORT)
                                    .show();
                            Log.d("ttts", "Bitmap width: " + wi + " Height: "
                                    + he);
                            Log.d("ttts", "width: " + w + " Height: " + h);

                            // Filtering is on, so the rotated image is smoothed rather than taken
                            // from the nearest pixels.
                            Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0,
                                    0, wi, he, matrix1, true);

                            // The trimmed copy is used only for the preview in iv. The saved and
                            // shared bitmap is the full rotated one.
                            Bitmap croppedBitmap = CropBitmapTransparency(rotatedBitmap);
                            iv.setImageBitmap(croppedBitmap);
                            surfaceView.setVisibility(View.VISIBLE);

                            // Kept so that onCreate can show it again when front is set.
                            Util.bit = rotatedBitmap;

                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                    bytes);

                            // Saves the picture to the device's image store. The returned URI
                            // string becomes Util.selectedImageUri. Where saving fails, the
                            // preview restarts for another shot.
                            String path = MediaStore.Images.Media.insertImage(
                                    getContentResolver(), rotatedBitmap, "Title",
                                    null);
                            if (path == null) {
                                Toast.makeText(getApplicationContext(),
                                        "Could not save the picture.", Toast.LENGTH_LONG).show();
                                camera.startPreview();
                                return;
                            }
                            Util.selectedImageUri = Uri.parse(path);

                            // Tells CropActivity to load the image from Util.selectedImageUri
                            // through the camera path; CropActivity clears the flag afterwards.
                            Util.camera = true;

                            Intent i = new Intent(getApplicationContext(),
                                    CropActivity.class);
                            startActivity(i);
                            // Finishing stops a return to this screen from the crop screen; back
                            // navigation there leaves the crop screen.
                            finish();

                        }
                    }
                });

                break;

            case R.id.butto:
                // Running onCreate again sets a new content view. The old surface goes away and a
                // new one is created, and surfaceCreated then opens the other camera as flag
                // directs.
                if (hasFrontCamera)
                    onCreate(null);
                else
                    Toast.makeText(CameraActivity.this,
                            "Front Camera Not Detected.", Toast.LENGTH_LONG)
                            .show();
            default:
                break;
        }
    }



    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        super.onPause();
        flag = !flag;
        // Pairs with the acquire in onResume, so each resume holds exactly one wake lock.
        mWakeLock.release();
        if (bmp != null)
            bmp.recycle();
        if (resultbitmap != null) {
            resultbitmap.recycle();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();

        Log.d("ttts", "onresume");

        PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A bright screen wake lock keeps the display fully on while the camera is in front.
        mWakeLock = mgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        mWakeLock.acquire();

        if (rl != null) {
            name = prefs.getString("name", "s0");
            Log.d("ttts", "rl enteredddd................");
            rl.setBackgroundResource(getResources().getIdentifier(name,
                    "drawable", getPackageName()));
            rl.startAnimation(zoomIn);
            Log.d("ttts", "bg set");
        }

    }

    @Override
    public void onBackPressed() {

        // Back goes to MainActivity and finishes this screen instead of returning to whatever was
        // below it.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        finish();
    }


}
