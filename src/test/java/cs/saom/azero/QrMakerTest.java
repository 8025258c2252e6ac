/*
 * Drives the code-making screen through its UI. On the main screen's second tab, the chosen
 * template row sets the paramspos extra and decides which template row starts selected. The
 * generated bitmap is decoded with ZXing to prove it holds the text, and switching templates
 * changes only the frame around the code. Saving needs a confirmation dialog and the storage
 * permission before a JPEG appears in the public Pictures folder. Every wait goes through
 * TestSupport.await, so posted work finishes before the next assertion.
 */
package cs.saom.azero;

import static cs.saom.azero.TestSupport.await;
import static cs.saom.azero.TestSupport.clickDialogText;
import static cs.saom.azero.TestSupport.latestDialog;
import static cs.saom.azero.TestSupport.row;
import static cs.saom.azero.TestSupport.shows;
import static cs.saom.azero.TestSupport.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import cs.saom.azero.activty.CodeModelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class QrMakerTest {

    private static final String URL = "https://example.org/a?b=1";

    @Test
    public void templateFromTheTabDrawsADecodableCodeThatStaysWhenTheTemplateChanges() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            ((QMUITabSegment) controller.get().findViewById(R.id.tabs1)).selectTab(1);
            // await with a condition that is already true runs the main looper once for 20 ms,
            // which lets the tab switch settle.
            await(() -> true);
            controller.get().findViewById(R.id.cjewm).performClick();
            await(() -> true);
            // getNextStartedActivity hands out intents in start order. The button's intent, with
            // paramspos 0, must therefore be taken before the row tap's.
            assertEquals(0, startedActivity(CodeModelActivity.class).getIntent().getIntExtra("paramspos", -1));
            // This is the tag the pager's fragment adapter gives page 1, and the template list
            // lives in that fragment.
            RecyclerView templates = controller.get().getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":1").requireView().findViewById(R.id.recycler_main2);
            row(templates, 2).performClick();
            await(() -> true);
        }
        CodeModelActivity maker = startedActivity(CodeModelActivity.class);
        // Row 2 of the template list opens the maker with paramspos 3, and row 3 of the maker's
        // list is the one drawn with a border.
        assertEquals(3, maker.getIntent().getIntExtra("paramspos", -1));
        RecyclerView models = maker.findViewById(R.id.recycler_model);
        assertTrue(((QMUIRadiusImageView) row(models, 3)).getBorderWidth() > 0);
        assertEquals(0, ((QMUIRadiusImageView) row(models, 0)).getBorderWidth());
        FrameLayout frame = maker.findViewById(R.id.fl_code);
        assertTrue(frame.getBackground() instanceof GradientDrawable);
        // A template frame is a gradient background, and the code sits inset by a left margin.
        assertTrue(((FrameLayout.LayoutParams) maker.findViewById(R.id.iv_code).getLayoutParams()).leftMargin > 0);

        ((EditText) maker.findViewById(R.id.et_qrcode_text)).setText(URL);
        maker.findViewById(R.id.ib_generate_qrcode).performClick();
        ImageView code = maker.findViewById(R.id.iv_code);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        assertEquals(URL, decode(bitmap));

        // Saves the current background's constant state so the change after the tap can be
        // detected.
        Object template3 = frame.getBackground().getConstantState();
        row(models, 1).performClick();
        await(() -> true);
        assertNotEquals(template3, frame.getBackground().getConstantState());
        assertTrue(((QMUIRadiusImageView) row(models, 1)).getBorderWidth() > 0);
        assertEquals(0, ((QMUIRadiusImageView) row(models, 3)).getBorderWidth());
        // Changing the template keeps the same bitmap object, so the code is not redrawn.
        assertSame(bitmap, ((BitmapDrawable) code.getDrawable()).getBitmap());

        row(models, 0).performClick();
        await(() -> true);
        // Row 0 is the plain template: a solid color and no inset.
        assertTrue(frame.getBackground() instanceof ColorDrawable);
        assertEquals(0, ((FrameLayout.LayoutParams) code.getLayoutParams()).leftMargin);
    }

    @Test
    public void emptyTextDrawsNothing() {
        CodeModelActivity maker = open();
        maker.findViewById(R.id.ib_generate_qrcode).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) maker.findViewById(R.id.iv_code)).getDrawable());
    }

    @Test
    public void saveWritesTheFramedCodeToTheAlbumOnlyWithStoragePermission() {
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        CodeModelActivity refused = open();
        save(refused);
        // Without the permission, confirming the dialog neither closes the screen nor writes a
        // file. The album folder may not exist at all.
        assertFalse(refused.isFinishing());
        assertFalse(album.exists() && album.list().length > 0);

        // Granting this one permission on the application is enough for the next screen to save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        CodeModelActivity granted = open();
        save(granted);
        // The screen closes once the save is done, and the wait keys on that.
        await(granted::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, album.list().length);
        assertTrue(album.list()[0].endsWith(".jpg"));
    }

    /**
     * Opens the maker directly with paramspos 2, skipping the main screen.
     */
    private static CodeModelActivity open() {
        return Robolectric.buildActivity(CodeModelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CodeModelActivity.class).putExtra("paramspos", 2)).setup().get();
    }

    /**
     * Generates a code, taps the top bar's save text, checks the dialog's wording and confirms it.
     * The caller checks the outcome.
     */
    private static void save(CodeModelActivity maker) {
        ((EditText) maker.findViewById(R.id.et_qrcode_text)).setText(URL);
        maker.findViewById(R.id.ib_generate_qrcode).performClick();
        maker.findViewById(R.id.top_bar_right_text).performClick();
        await(() -> true);
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "存储"));
        clickDialogText("确定");
    }

    /**
     * Copies the bitmap's ARGB pixels row by row into a luminance source. MultiFormatReader tries
     * every format it supports and throws when it finds no code, which fails the test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
