package com.xiao.library.utli;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Picks a phone number from the contacts. The choice comes back to the activity's
 * onActivityResult under REQUEST_CODE, where getPhoneContacts reads it.
 */
public class DirectoryUtils {
    private static final int REQUEST_CODE = 2020;

    /**
     * Told when no contacts app can be opened, with the reason.
     */
    public interface OnPickFailed {
        void onFailed(String message);
    }

    public static void pick(Activity activity, OnPickFailed failed) {
        // Picking from the phone data URI yields a row that has a number, not just a contact.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            failed.onFailed(e.getMessage());
        }
    }

    /**
     * The picked contact as {name, number}; both are null when the uri gives no row.
     */
    public static String[] getPhoneContacts(Uri uri, ContentResolver resolver) {
        String[] contact = new String[2];
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // uri is the data of the result intent. The projection order makes column 0 the name and
        // column 1 the number.
        Cursor cursor = resolver.query(uri, projection, null, null, null);
        // query can return null; then both entries stay null, as they do when the cursor is empty.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contact[0] = cursor.getString(0);
                contact[1] = cursor.getString(1);
            }
            cursor.close();
        }
        return contact;
    }
}
