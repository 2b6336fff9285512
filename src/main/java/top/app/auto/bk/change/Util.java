package top.app.auto.bk.change;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Hands values from one screen to the next through static fields.
 */
public class Util {
    /** Position of the picked background colour in the swatch grid. */
    public static int colopo;
    /** The last picture taken, turned upright. */
    public static Bitmap bit;
    /** The image CropActivity loads: a content URI from the camera, or a file path from the gallery. */
    public static Uri selectedImageUri;
    /** Set when selectedImageUri comes from the camera or from the gallery. */
    public static boolean camera, gallery;
    public static String cameraa;
    /** The cropped bitmap that PhotoEditActivity shows. */
    public static Bitmap bt;
    public static int AllP;
    public static int h, w;
}
