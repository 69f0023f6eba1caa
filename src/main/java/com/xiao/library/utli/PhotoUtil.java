package com.xiao.library.utli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Opens the camera (result under CAMERA) or the gallery (result under GALLERY). The camera writes
 * into a new file in the pictures folder, handed to it through the app's FileProvider, whose
 * authority is the package name plus ".FileProvider".
 */
public class PhotoUtil {
    private static final int CAMERA = 2082;
    private static final int GALLERY = 2083;

    /**
     * Gets the file uri of the picture the camera is about to write.
     */
    public interface OnPhotoUri {
        void onUri(Uri uri);
    }

    public static void photo(Activity activity, OnPhotoUri callback) {
        activity.startActivityForResult(cameraIntent(activity, callback), CAMERA);
    }

    public static void photo(Fragment fragment, OnPhotoUri callback) {
        // requireContext throws when the fragment is not attached.
        fragment.startActivityForResult(cameraIntent(fragment.requireContext(), callback), CAMERA);
    }

    public static void gallery(Activity activity) {
        activity.startActivityForResult(galleryIntent(), GALLERY);
    }

    public static void gallery(Fragment fragment) {
        fragment.startActivityForResult(galleryIntent(), GALLERY);
    }

    private static Intent cameraIntent(Context context, OnPhotoUri callback) {
        File dir = new File(FileUtils.getExtPicturesPath());
        dir.mkdirs();
        // The timestamp in the name gives each photo its own file.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        callback.onUri(Uri.fromFile(file));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Without this grant the camera app could not write to the content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
}
