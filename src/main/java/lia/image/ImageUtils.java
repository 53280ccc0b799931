/*
 * Decodes bitmaps from files and resources and writes bitmaps back to files.
 * loadBitmapFromFile(String, int) reads the EXIF orientation and can measure the image first to
 * pick a sample size. It then decodes the file and rotates the result upright when EXIF calls for
 * it. Failures, including Errors such as out-of-memory, are printed and returned as null or false
 * instead of thrown.
 */
package lia.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import lia.manager.ActivityManager;
import lia.util.FileUtils;

public class ImageUtils {
    /**
     * <p>解析档案，并转换成图档</p>
     */
    public static Bitmap loadBitmapFromFile(String file, BitmapFactory.Options options) {
        // A missing file gives null without any attempt to decode.
        if (FileUtils.existFile(file) == false) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            // With inJustDecodeBounds set, this returns null but fills options.outWidth and
            // outHeight. The width-based overload relies on this for its measuring pass.
            bitmap = BitmapFactory.decodeFile(file, options);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * <p>解析档案，并转换成ExifInterface</p>
     */
    public static ExifInterface loadExifInterfaceFromFile(String file) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exif;
    }

    /**
     * Only the three rotate orientations map to 90, 180 or 270. Flips, an undefined orientation, a
     * missing tag or an unreadable file all give 0.
     */
    public static int loadDegreeFormFile(String file) {
        ExifInterface exif = loadExifInterfaceFromFile(file);
        if (exif == null) {
            return 0;
        }

        int rotationInDegrees = 0;
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rotationInDegrees = 90;
        }
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rotationInDegrees = 180;
        }
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rotationInDegrees = 270;
        }
        return rotationInDegrees;
    }

    public static Bitmap convertRotatedImage(Bitmap bitmap, int rotationInDegrees) {
        Bitmap result = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationInDegrees);
        try {
            // The filter flag smooths the rotated pixels. If creating the new bitmap throws an
            // Error, the result is null.
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Error e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * <p>解析档案，并转换成图档</p>
     */
    public static Bitmap loadBitmapFromFile(String file) {
        return loadBitmapFromFile(file, -1);
    }

    /**
     * <p>解析档案，并转换成图档</p>
     */
    public static Bitmap loadBitmapFromFile(String file, int baseWidth) {
        int degree = ImageUtils.loadDegreeFormFile(file);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // A width of -1 means decode at full size with no sampling.
        if (baseWidth != -1) {
            options.inJustDecodeBounds = true;
            loadBitmapFromFile(file, options);
            // The sample size is the whole-number ratio of real width to wanted width. For
            // example, a 1000-pixel-wide image with baseWidth 300 gives floor(3.33) = 3.
            options.inSampleSize = (int) Math.floor((double) options.outWidth / baseWidth);
        }
        // Must be reset so that the second call decodes pixels instead of only bounds.
        options.inJustDecodeBounds = false;

        Bitmap bitmap = loadBitmapFromFile(file, options);
        if (bitmap == null) {
            return null;
        }

        WeakReference<Bitmap> oldBitmap = null;
        // Only a non-zero EXIF rotation creates a rotated copy. If the rotation fails, the result
        // is null even though the decode succeeded.
        if (degree != 0) {
            oldBitmap = new WeakReference<Bitmap>(bitmap);
            bitmap = ImageUtils.convertRotatedImage(bitmap, degree);
        }
        return bitmap;
    }

    public static Drawable loadDrawableFromResId(int resId) {
        return loadDrawableFromResId(ActivityManager.getActivity(), resId);
    }

    public static Drawable loadDrawableFromResId(Context context, int resId) {
        // A null context or resource id 0 gives null before Resources is touched.
        if (context == null || resId == 0) {
            return null;
        }

        Resources resources = null;
        try {
            resources = context.getResources();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        if (resources == null) {
            return null;
        }

        return resources.getDrawable(resId);
    }

    public static Bitmap loadBitmapFromResId(int resId) {
        return loadBitmapFromResId(ActivityManager.getActivity(), resId);
    }

    public static Bitmap loadBitmapFromResId(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }

        Drawable drawable = loadDrawableFromResId(context, resId);
        // Only BitmapDrawable resources yield a bitmap. Any other drawable type gives null.
        if (drawable == null || drawable instanceof BitmapDrawable == false) {
            return null;
        }
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * <p>将图存档至档案</p>
     *
     * @param b        要存档的图
     * @param fileName 档案路径
     * @param format   档案类型
     * @param quality  画质设定
     */
    static public boolean saveBitmap(Bitmap b, String fileName, Bitmap.CompressFormat format, int quality) {
        FileOutputStream fout = null;
        try {
            // Opens the file in overwrite mode, replacing any existing content.
            fout = new FileOutputStream(fileName, false);
            // Returns false when compression fails. The finally block still closes the stream.
            if (!b.compress(format, quality, fout)) {
                return false;
            }
            fout.flush();
            fout.close();

        } catch (Error e) {
            e.printStackTrace();
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException ioE) {
                ioE.printStackTrace();
            }
            return false;

        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException ioE) {
                ioE.printStackTrace();
            }
            return false;

        } finally {
            // Runs on every path, including after the early returns. A failed close here turns the
            // result into false.
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException ioE) {
                ioE.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
