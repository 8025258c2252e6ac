/*
 * Robolectric tests for the history screen. One saves a document record by exporting a picture and
 * then a code record by reading a QR picture, and checks that the history lists them newest first.
 * The other checks that the history opens empty when nothing has been saved.
 */
package cs.saom.azero;

import static cs.saom.azero.TestSupport.await;
import static cs.saom.azero.TestSupport.codePicture;
import static cs.saom.azero.TestSupport.picture;
import static cs.saom.azero.TestSupport.row;
import static cs.saom.azero.TestSupport.shows;
import static cs.saom.azero.TestSupport.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;

import cs.saom.azero.activty.LsjlActivity;
import cs.saom.azero.activty.ScanNext1Activity;
import cs.saom.azero.activty.ScanNext2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import me.pqpo.smartcropperlib.view.CropImageView;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void historyListsTheRecordsNewestFirst() {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        ScanNext1Activity document = Robolectric.buildActivity(ScanNext1Activity.class,
                new Intent().putExtra("path", picture(new File(cache, "page.png"), 60, 90).getPath())).setup().get();
        CropImageView crop = document.findViewById(R.id.iv_crop);
        await(() -> crop.getBitmap() != null);
        // The export saves the type 1 record first, so it is the older of the two.
        document.findViewById(R.id.ib_export).performClick();
        await(document::isFinishing);
        ScanNext2Activity code = Robolectric.buildActivity(ScanNext2Activity.class,
                new Intent().putExtra("path", codePicture(new File(cache, "qr.png"), "hello 123", BarcodeFormat.QR_CODE).getPath())).setup().get();
        await(code::isFinishing);

        RecyclerView history = openHistory();
        assertEquals(2, history.getAdapter().getItemCount());
        // Row 0 is the later QR record; row 1, the document, shows no code text but does show text
        // containing a dot.
        assertTrue(shows(row(history, 0), "hello 123"));
        assertFalse(shows(row(history, 1), "hello 123"));
        assertTrue(shows(row(history, 1), "."));
    }

    @Test
    public void historyWithoutRecordsOpensEmpty() {
        assertEquals(0, openHistory().getAdapter().getItemCount());
    }

    private static RecyclerView openHistory() {
        // The home screen only starts the history screen, so it is closed right after the tap.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            controller.get().findViewById(R.id.qinlsjl).performClick();
            await(() -> true);
        }
        return startedActivity(LsjlActivity.class).findViewById(R.id.recycler_lsjl);
    }
}
