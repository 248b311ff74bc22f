package co.dormelix.shared.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    /**
     * Shrinks or enlarges the image so its shorter side is 480 px, applies the EXIF rotation and
     * overwrites the same path as PNG. An empty path, or a file that is no readable picture,
     * returns the File unchanged and writes nothing.
     */
    public static File getImageByteArrayBody(String imgPath) {
        File newImg = new File(imgPath);
        if (!"".equals(imgPath)) {
            Bitmap origImg = BitmapFactory.decodeFile(imgPath);
            if (origImg == null) {
                return newImg;
            }
            int origWidth = origImg.getWidth();
            int origHeight = origImg.getHeight();

            float scale;
            // Example: 1920x1080 gives scale 480/1080 ≈ 0.444, so the output is about 853x480.
            // Images smaller than that are scaled up.
            if (origWidth < origHeight) {
                scale = 480f / origWidth;
            } else {
                scale = 480f / origHeight;
            }

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            String rotationValue = "";
            try {
                ExifInterface exif = new ExifInterface(imgPath);
                rotationValue = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            } catch (Exception e) {
                Log.i("Rotate error - ", e.toString());
            }

            // a missing or unreadable orientation tag means no rotation
            int orientation = ExifInterface.ORIENTATION_UNDEFINED;
            try {
                orientation = Integer.parseInt(rotationValue);
            } catch (NumberFormatException e) {
                Log.i("Rotate error - ", e.toString());
            }

            // Only EXIF orientations 1, 3, 6 and 8 rotate. Mirrored values fall through with no
            // rotation.
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    matrix.postRotate(0);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                default:
                    break;
            }

            Bitmap newBitmap = Bitmap.createBitmap(origImg, 0, 0, origWidth, origHeight, matrix, false);

            // The source bitmap must not be used after this. When nothing changes, the platform
            // hands back the source itself, which is still to be written.
            if (newBitmap != origImg) {
                origImg.recycle();
            }

            FileOutputStream fOut = null;
            // An IOException is only logged, and the File is still returned even if nothing was
            // written.
            try {
                fOut = new FileOutputStream(newImg);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                newBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.writeTo(fOut);
            } catch (IOException e) {
                Log.e("EXCEPTION ", e.getMessage());
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        Log.e("EXCEPTION ", e.getMessage());
                    }
                }
            }
        }
        return newImg;
    }
}
