/*
 * Robolectric tests for document scanning. One test takes an album picture through crop, rotate
 * and JPEG export, then through the home list's view, share and delete actions. The other gives
 * the crop screen a file that is not an image, and checks that it reports an error and stays open.
 */
package cs.saom.azero;

import static cs.saom.azero.TestSupport.await;
import static cs.saom.azero.TestSupport.clickDialogText;
import static cs.saom.azero.TestSupport.latestDialog;
import static cs.saom.azero.TestSupport.pickFromAlbum;
import static cs.saom.azero.TestSupport.picture;
import static cs.saom.azero.TestSupport.row;
import static cs.saom.azero.TestSupport.shows;
import static cs.saom.azero.TestSupport.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import cs.saom.azero.TestSupport.MediaStoreProvider;
import cs.saom.azero.activty.Main2ItemDetailsActivity;
import cs.saom.azero.activty.ScanActivity;
import cs.saom.azero.activty.ScanNext1Activity;
import cs.saom.azero.entity.RecordModel;

import me.pqpo.smartcropperlib.view.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentScanTest {

    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private MediaStoreProvider mediaStore;

    @Before
    public void setUp() {
        mediaStore = MediaStoreProvider.install();
        File camera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The two pictures differ in width, 120 against 100, so the crop screen's bitmap shows
        // which one was picked.
        mediaStore.add(IMAGES, picture(new File(camera, "older.png"), 120, 80), "image/png", 120, 80, 0);
        mediaStore.add(IMAGES, picture(new File(camera, "newer.png"), 100, 60), "image/png", 100, 60, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void albumPictureIsTurnedExportedListedViewedSharedAndDeleted() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            controller.get().findViewById(R.id.iv_wendang).performClick();
            await(() -> true);
            ScanActivity scan = startedActivity(ScanActivity.class);
            // Position 1 is older.png, because the album lists pictures in reverse order of
            // adding; the width check below confirms it.
            pickFromAlbum(scan, 1);

            ScanNext1Activity next = startedActivity(ScanNext1Activity.class);
            CropImageView crop = next.findViewById(R.id.iv_crop);
            await(() -> crop.getBitmap() != null);
            assertEquals(120, crop.getBitmap().getWidth());
            // A quarter turn swaps the sides, so the width goes from 120 to 80.
            next.findViewById(R.id.ib_rotate).performClick();
            await(() -> crop.getBitmap().getWidth() == 80);
            next.findViewById(R.id.ib_export).performClick();
            await(next::isFinishing);

            File[] exported = new File(App.getContext().getImgScanPath()).listFiles();
            assertEquals(1, exported.length);
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(exported[0].getPath(), size);
            assertEquals("image/jpeg", size.outMimeType);
            // The exported file keeps the rotated 80 x 120 size and is written as JPEG, even
            // though the source was PNG.
            assertEquals(80, size.outWidth);
            assertEquals(120, size.outHeight);
            List<RecordModel> records = LitePal.findAll(RecordModel.class);
            assertEquals(1, records.size());
            assertEquals(1, records.get(0).getType());
            // Type 1 marks a document record, which stores the exported file's path.
            assertEquals(exported[0].getPath(), records.get(0).getImg());

            // The list and detail screens show the file name without its .jpg suffix.
            String name = exported[0].getName().replace(".jpg", "");
            RecyclerView home = controller.get().findViewById(R.id.recycler_main2);
            assertEquals(1, home.getAdapter().getItemCount());
            assertTrue(shows(row(home, 0), name));

            row(home, 0).performClick();
            clickDialogText("查看");
            Main2ItemDetailsActivity details = startedActivity(Main2ItemDetailsActivity.class);
            assertTrue(shows(details.findViewById(R.id.topBar), name));
            details.findViewById(R.id.top_bar_right_image).performClick();
            Intent chooser = shadowOf(details).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
            // The file is shared through the app's FileProvider, as a path under the ImgScan
            // folder.
            assertEquals("content://shaomiao.saom.erwem.fileprovider/files/ImgScan/" + exported[0].getName(), shared.toString());

            // Registering the export in the media store makes 3 entries, so the drop back to 2
            // below proves that deleting also removes its media store entry.
            mediaStore.add(IMAGES, exported[0], "image/jpeg", 80, 120, 0);
            row(home, 0).performClick();
            clickDialogText("删除");
            // The confirmation names the document being deleted.
            assertTrue(shows(latestDialog().getWindow().getDecorView(), "确定删除" + name));
            clickDialogText("确定");
            assertFalse(exported[0].exists());
            assertEquals(2, mediaStore.count(IMAGES));
            assertEquals(0, home.getAdapter().getItemCount());
        }
    }

    @Test
    public void aFileThatIsNotAPictureShowsDocumentError() throws IOException {
        File notAPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileWriter writer = new FileWriter(notAPicture)) {
            writer.write("not a picture");
        }
        ScanNext1Activity next = Robolectric.buildActivity(ScanNext1Activity.class,
                new Intent().putExtra("path", notAPicture.getPath())).setup().get();
        // A file that cannot be decoded gives an error dialog and no bitmap, rather than closing
        // the screen.
        await(() -> shows(latestDialog().getWindow().getDecorView(), "文档出错"));
        assertEquals(null, ((CropImageView) next.findViewById(R.id.iv_crop)).getBitmap());
        next.findViewById(R.id.ib_rotate).performClick();
        next.findViewById(R.id.ib_export).performClick();
        // Rotate and export on a screen without a bitmap must not finish it.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(next.isFinishing());
    }
}
