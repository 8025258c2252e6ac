// Stand-in for zxing's Android scanner screen (com.zxing.android.CaptureActivity), which no registry here serves.
// There is no camera preview: its camera frame is the picture file camera_frame.png in the app's external files
// folder. It decodes the code in it with zxing core and returns the text as extra "codedContent" with RESULT_OK;
// no picture or no code found: RESULT_CANCELED.
package com.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

public class CaptureActivity extends Activity {

    public static final String CAMERA_FRAME = "camera_frame.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap frame = BitmapFactory.decodeFile(new File(getExternalFilesDir(null), CAMERA_FRAME).getPath());
        if (frame != null) {
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            try {
                String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels)))).getText();
                setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
            } catch (NotFoundException e) {
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        // Closes at once after one decode. The zxing screen stays on a camera preview until a code
        // is read or the user backs out.
        finish();
    }
}
