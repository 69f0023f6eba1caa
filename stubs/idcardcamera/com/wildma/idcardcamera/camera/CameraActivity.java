package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for IDCardCamera's camera screen (not served): a device that "takes" the picture file
 * named by the system property mellelor.idcard.front or mellelor.idcard.back and finishes with
 * it; with no setting the user has cancelled.
 */
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean back = getIntent().getIntExtra(IDCardCamera.TAKE_TYPE, 0) == IDCardCamera.TYPE_IDCARD_BACK;
        String path = System.getProperty(back ? "mellelor.idcard.back" : "mellelor.idcard.front");
        if (path != null) setResult(IDCardCamera.RESULT_CODE, new Intent().putExtra(IDCardCamera.IMAGE_PATH, path));
        finish();
    }
}
