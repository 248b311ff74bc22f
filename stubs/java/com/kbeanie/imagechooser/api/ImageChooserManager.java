/*
 * Stand-in for the image chooser library's manager, which no registry here serves. choose()
 * starts the camera (type 294) or the gallery (type 291) from the fragment and returns the path
 * where the picture will be kept; submit() takes the activity result, writes the chosen original
 * there and a smaller thumbnail beside it, and hands both paths to the listener.
 */
package com.kbeanie.imagechooser.api;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {

    private static final int CAPTURE_PICTURE = 294;
    private static final int CHOOSE_PICTURE = 291;
    private static final int THUMBNAIL_SIZE = 96;

    private final Fragment fragment;
    private final int type;
    private final String folderName;
    private final boolean createThumbnails;
    private ImageChooserListener listener;
    private String filePath;

    public ImageChooserManager(Fragment fragment, int type, String folderName, boolean createThumbnails) {
        this.fragment = fragment;
        this.type = type;
        this.folderName = folderName;
        this.createThumbnails = createThumbnails;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    public String choose() throws Exception {
        if (type != CAPTURE_PICTURE && type != CHOOSE_PICTURE) {
            throw new IllegalArgumentException("Unknown chooser type " + type);
        }
        File folder = new File(fragment.getActivity().getExternalFilesDir(null), folderName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new Exception("Cannot create " + folder);
        }
        filePath = new File(folder, System.currentTimeMillis() + ".jpg").getPath();
        Intent intent;
        if (type == CAPTURE_PICTURE) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        fragment.startActivityForResult(intent, type);
        return filePath;
    }

    public void reinitialize(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Works synchronously: the copy, the thumbnail and the listener call all finish before submit
     * returns, whereas the library does this work on a background thread of its own.
     */
    public void submit(int requestCode, Intent data) {
        try {
            File original = new File(filePath);
            if (requestCode == CHOOSE_PICTURE) {
                InputStream in = fragment.getActivity().getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(original);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
            }
            if (!original.isFile()) {
                listener.onError("No picture at " + filePath);
                return;
            }
            String thumbnail = createThumbnails ? writeThumbnail(original) : filePath;
            listener.onImageChosen(new ChosenImage(filePath, thumbnail));
        } catch (Exception e) {
            listener.onError(e.getMessage());
        }
    }

    private String writeThumbnail(File original) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath());
        if (bitmap == null) {
            throw new Exception("Not a picture: " + original);
        }
        float scale = Math.min(1f, (float) THUMBNAIL_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File thumbnail = new File(original.getParent(), "thumb_" + original.getName());
        OutputStream out = new FileOutputStream(thumbnail);
        small.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return thumbnail.getPath();
    }
}
