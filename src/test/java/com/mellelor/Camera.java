package com.mellelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The device's camera and gallery apps, on the host's side: they answer the picture the app asked
 * for last. The camera writes a new photo where the request says; the gallery hands back a picture
 * of its media store, whose file path the store gives.
 */
public final class Camera {
    /**
     * Numbers the gallery's pictures for the whole run, never reset, so each one gets a new file
     * name and media id.
     */
    private static int shots;

    private Camera() {
    }

    /** The device's storage: the public picture folders lie in the external storage, as on a phone. */
    static void install() {
        // The public picture folders point at the external storage root, where the app writes its
        // photos.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Each test's storage lies in a new folder: the FileProvider forgets the roots it found for an earlier test.
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing cache field fails the setup rather than letting a test run with the roots
            // of an earlier test.
            throw new IllegalStateException(e);
        }
    }

    /** Answers the activity's last request for a picture (camera or gallery), as the user taking or choosing one. */
    public static void answer(Activity activity) throws IOException {
        // Only the latest request for a result is taken; with none, the test fails at once.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null) {
            throw new AssertionError("no picture was asked for");
        }
        Intent result = new Intent();
        // The camera writes into the request's EXTRA_OUTPUT uri and sends back an intent without
        // data.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction())) {
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                // The camera's and the gallery's pictures differ in colour, so a picture's source
                // can be told apart.
                photo(Color.rgb(40, 120, 200)).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } else {
            // Pre-increment: the first gallery picture is gallery-1.jpg and its uri ends in /1.
            File file = new File(activity.getCacheDir(), "gallery-" + ++shots + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                photo(Color.rgb(200, 90, 40)).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Registering again replaces the earlier store, so any media query answers only the
            // latest picture.
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreApp(file));
            result.setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(shots)));
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    private static Bitmap photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        return bitmap;
    }

    /** The media store: the file path (DATA column) of the gallery's picture. */
    private static final class MediaStoreApp extends ContentProvider {
        private final File file;

        MediaStoreApp(File file) {
            this.file = file;
            // Gives the store the application's context and runs onCreate, which a provider built
            // by hand would not get.
            attachInfo(RuntimeEnvironment.getApplication(), null);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection and selection: always one row holding only the DATA
            // column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
