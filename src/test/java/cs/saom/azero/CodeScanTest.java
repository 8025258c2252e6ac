/*
 * Robolectric tests for the code-reading paths: the live scanner started from the home screen,
 * reading a code from an album picture, and the result page's copy and share actions. The scanner
 * test writes a generated code picture to the file the capture screen reads as its camera frame.
 * It then answers the camera explanation dialog and passes the capture screen's result back to the
 * home screen, to see whether a result page opens. The album test fills a fake media store and
 * checks both the text shown and the history records saved.
 */
package cs.saom.azero;

import static cs.saom.azero.TestSupport.await;
import static cs.saom.azero.TestSupport.clickDialogText;
import static cs.saom.azero.TestSupport.codePicture;
import static cs.saom.azero.TestSupport.latestDialog;
import static cs.saom.azero.TestSupport.pickFromAlbum;
import static cs.saom.azero.TestSupport.picture;
import static cs.saom.azero.TestSupport.shows;
import static cs.saom.azero.TestSupport.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.zxing.android.CaptureActivity;

import cs.saom.azero.TestSupport.MediaStoreProvider;
import cs.saom.azero.activty.DistinguishActivity;
import cs.saom.azero.activty.ScanActivity;
import cs.saom.azero.activty.ScanNext2Activity;
import cs.saom.azero.entity.RecordModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CodeScanTest {

    /**
     * A valid EAN-13: the weighted sum of the first twelve digits is 89, so the check digit is 1,
     * matching the last digit.
     */
    private static final String EAN_13 = "4006381333931";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Granted for every test, so whether scanning goes ahead depends only on the answer to the
        // explanation dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void barcodeScannerOpensTheResultPageWithTheCode() {
        File frame = new File(app.getExternalFilesDir(null), CaptureActivity.CAMERA_FRAME);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Each pair holds the text and a ZXing format name, which valueOf turns into a
            // BarcodeFormat.
            for (String[] code : new String[][]{{"hello 123", "QR_CODE"}, {EAN_13, "EAN_13"}}) {
                codePicture(frame, code[0], BarcodeFormat.valueOf(code[1]));
                assertEquals(code[0], scan(controller.get(), true));
            }
            // With the frame file gone, the capture screen finds no code and no result page opens.
            assertTrue(frame.delete());
            assertNull(scan(controller.get(), true));
            // Cancelling the dialog means no capture screen is started at all.
            assertNull(scan(controller.get(), false));
        }
    }

    /** Taps 条码 and answers the camera explanation; returns the text on the result page that opens, if any. */
    private String scan(MainActivity main, boolean confirm) {
        main.findViewById(R.id.iv_tiaoma).performClick();
        await(() -> true);
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "相机"));
        clickDialogText(confirm ? "确定" : "取消");
        IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        // Null here means the home screen never started the capture screen.
        if (capture == null) return null;
        // Takes the capture intent off the application's queue of started activities, so the peek
        // below can only see a screen opened after the result.
        shadowOf(app).getNextStartedActivity();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, capture.intent).setup().get();
        // Hands the capture screen's result back to the home screen, as the system would once it
        // finishes.
        shadowOf(main).receiveResult(capture.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Only peeks, so the intent stays queued.
        Intent result = shadowOf(app).peekNextStartedActivity();
        if (result == null) return null;
        return ((EditText) startedActivity(DistinguishActivity.class).findViewById(R.id.et_distinguish)).getText().toString();
    }

    @Test
    public void codeInAPictureIsReadSavedAndShown() {
        // Installs a fake media store, and each add() registers a file with its mime type,
        // dimensions and duration.
        MediaStoreProvider mediaStore = MediaStoreProvider.install();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        mediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture(new File(pictures, "none.png"), 90, 90), "image/png", 90, 90, 0);
        mediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, codePicture(new File(pictures, "ean.png"), EAN_13, BarcodeFormat.EAN_13), "image/png", 340, 160, 0);
        mediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, codePicture(new File(pictures, "qr.png"), "hello 123", BarcodeFormat.QR_CODE), "image/png", 340, 340, 0);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // The album lists pictures in reverse order of adding, so positions 0, 1 and 2 are qr,
            // ean and none; the plain picture gives empty text.
            String[] expected = {"hello 123", EAN_13, ""};
            for (int position = 0; position < expected.length; position++) {
                controller.get().findViewById(R.id.iv_wenzi).performClick();
                await(() -> true);
                ScanActivity scan = startedActivity(ScanActivity.class);
                pickFromAlbum(scan, position);
                ScanNext2Activity next = startedActivity(ScanNext2Activity.class);
                await(next::isFinishing);
                DistinguishActivity result = startedActivity(DistinguishActivity.class);
                assertEquals(expected[position], ((EditText) result.findViewById(R.id.et_distinguish)).getText().toString());
            }
            // The picture without a code still opens the result page with empty text, and leaves
            // this toast.
            assertEquals("未识别到内容！", ShadowToast.getTextOfLatestToast());
            // Two records, not three, because an empty result is not saved.
            assertEquals(2, LitePal.findAll(RecordModel.class).size());
            // The first record found is the QR result from position 0.
            RecordModel record = LitePal.findAll(RecordModel.class).get(0);
            assertEquals(2, record.getType());
            assertEquals("hello 123", record.getContent());
            assertTrue(record.getDate().matches("\\d{4}\\.\\d{2}\\.\\d{2} - \\d{2}:\\d{2}"));
        }
    }

    @Test
    public void resultPageCopiesAndSharesItsText() {
        DistinguishActivity result = Robolectric.buildActivity(DistinguishActivity.class,
                new Intent(app, DistinguishActivity.class).putExtra("paramsContent", "hello 123")).setup().get();
        EditText text = result.findViewById(R.id.et_distinguish);
        result.findViewById(R.id.topbar_right_btn).performClick();
        assertEquals("hello 123", ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString());
        result.findViewById(R.id.qib_distinguish_share).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose EXTRA_TEXT is the page's text.
        assertEquals("hello 123", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // With the field emptied, both actions only show a toast and start nothing.
        text.setText("");
        result.findViewById(R.id.topbar_right_btn).performClick();
        assertEquals("无内容可复制！", ShadowToast.getTextOfLatestToast());
        result.findViewById(R.id.qib_distinguish_share).performClick();
        assertEquals("无内容可分享！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(result).getNextStartedActivity());
    }
}
