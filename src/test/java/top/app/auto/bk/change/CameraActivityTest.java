/*
 * Robolectric tests for CameraActivity. Each test registers a back camera in ShadowCamera, opens
 * the screen, creates its preview surface by hand, then presses buttons to check capture, flash, a
 * failing save, picture size, camera switching and the back key. The Util fields that capture
 * writes are cleared first, because static fields carry over between tests. One test swaps in
 * ShadowFlashCamera to record the flash mode at the moment of the shot.
 */
package top.app.auto.bk.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Before
    public void setUp() {
        // Without this reset, a URI left by an earlier capture would make the assertNull in
        // failedSaveStaysOnTheCameraScreen depend on test order.
        Util.selectedImageUri = null;
        Util.camera = false;
        // Only a back camera exists by default; a test that needs a front camera adds it before
        // opening the screen.
        addCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static void addCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        // The facing constant is also used as the camera id, so back is id 0 and front id 1;
        // switchWithTwoCamerasOpensTheFrontCamera compares getLastOpenedCameraId with the facing
        // for this reason.
        ShadowCamera.addCameraInfo(facing, info);
    }

    /** Starts the screen and creates its surface as the phone would: Robolectric calls no callback. */
    private static CameraActivity openWithPreview() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        SurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.surfaceView1))
                .getFakeSurfaceHolder();
        // surfaceCreated comes before surfaceChanged, in the order a device uses; the surface
        // passed is 1080 wide by 1920 high.
        activity.surfaceCreated(holder);
        activity.surfaceChanged(holder, 0, 1080, 1920);
        return activity;
    }

    @Test
    public void captureSavesThePictureAndOpensCropScreen() {
        CameraActivity activity = openWithPreview();
        assertTrue(shadowOf(activity.camera).isPreviewing());

        activity.findViewById(R.id.button1).performClick();

        // A content URI with the media authority shows that the shot went through the media store,
        // unlike the plain file path that the gallery route hands on.
        assertEquals("content", Util.selectedImageUri.getScheme());
        assertEquals("media", Util.selectedImageUri.getAuthority());
        assertTrue(Util.camera);
        assertEquals(CropActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The camera screen closes itself once it has started the crop screen.
        assertTrue(activity.isFinishing());
    }

    /** Notes the flash mode that the shot is taken with. */
    @Implements(Camera.class)
    public static class ShadowFlashCamera extends ShadowCamera {
        static String flashModeAtShot;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // The flash mode is read before the call goes on to ShadowCamera, so it is the mode in
            // force when the picture is taken.
            flashModeAtShot = getParameters().getFlashMode();
            super.takePicture(shutter, raw, jpeg);
        }
    }

    @Test
    @Config(shadows = ShadowFlashCamera.class)
    public void flashLightsTheShot() {
        CameraActivity activity = openWithPreview();
        activity.findViewById(R.id.flash).performClick();
        activity.findViewById(R.id.button1).performClick();
        // Torch, not FLASH_MODE_ON, is the mode expected at the shot.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, ShadowFlashCamera.flashModeAtShot);
    }

    @Test
    public void failedSaveStaysOnTheCameraScreen() {
        CameraActivity activity = openWithPreview();
        // The supplier throws on any write to the URI of the first inserted image, so saving the
        // shot fails inside the media store write.
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), () -> {
                    throw new IllegalStateException("storage full");
                });

        activity.findViewById(R.id.button1).performClick();

        // After the failure no URI is handed on, the screen stays open, and the preview is running
        // so another shot can be taken.
        assertNull(Util.selectedImageUri);
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(activity.camera).isPreviewing());
    }

    @Test
    public void turnedScreenAsksNoUnsupportedPictureSize() {
        // Rotating the display by 90 degrees makes activity.w by activity.h a size the shadow
        // camera does not list, so the test checks that this size was not set as the picture size.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        CameraActivity activity = openWithPreview();
        Camera.Size screen = activity.camera.new Size(activity.w, activity.h);
        assertFalse(activity.camera.getParameters().getSupportedPictureSizes().contains(screen));
        assertNotEquals(screen, activity.camera.getParameters().getPictureSize());
    }

    @Test
    public void flashIconsSwap() {
        CameraActivity activity = openWithPreview();
        View on = activity.findViewById(R.id.flash);
        View off = activity.findViewById(R.id.flash12);

        // Each flash icon hides itself and shows the other, so one of them is visible at a time.
        on.performClick();
        assertEquals(View.GONE, on.getVisibility());
        assertEquals(View.VISIBLE, off.getVisibility());
        assertTrue(activity.isFlashOn);

        off.performClick();
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(View.GONE, off.getVisibility());
    }

    @Test
    public void switchWithOneCameraToasts() {
        CameraActivity activity = openWithPreview();
        activity.findViewById(R.id.butto).performClick();
        // With only the back camera registered, the switch button shows a toast instead of
        // reopening the camera.
        assertEquals("Front Camera Not Detected.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchWithTwoCamerasOpensTheFrontCamera() {
        addCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        CameraActivity activity = openWithPreview();
        SurfaceView old = (SurfaceView) activity.findViewById(R.id.surfaceView1);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());

        activity.findViewById(R.id.butto).performClick();

        SurfaceView created = (SurfaceView) activity.findViewById(R.id.surfaceView1);
        // Switching puts a new SurfaceView under the same id, so the view found now differs from
        // the old one.
        assertNotSame(old, created);
        Camera back = activity.camera;
        // The callbacks are driven by hand: destroying the old surface must release the back
        // camera, and creating the new one must open id 1, the front camera.
        activity.surfaceDestroyed(shadowOf(old).getFakeSurfaceHolder());
        assertTrue(shadowOf(back).isReleased());
        activity.surfaceCreated(shadowOf(created).getFakeSurfaceHolder());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void backOpensMainScreen() {
        CameraActivity activity = openWithPreview();
        // Back starts MainActivity by an explicit intent and finishes this screen.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
