/*
 * Holds the helpers the Robolectric tests share. await is the single wait they all use: it steps
 * the main looper's clock in small slices so that results posted from background threads get
 * delivered, and clickText, row and pickFromAlbum build on it. The view helpers find views by
 * their shown text in a depth-first walk. The picture helpers write PNG files whose byte sizes
 * grow with their dimensions. MediaStoreProvider answers for the media authority from an in-memory
 * SQLite database whose rows the tests add directly.
 */
package cs.saom.azero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import cs.saom.azero.activty.PickerMediaActivity;
import cs.saom.azero.activty.ScanActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the device's media store, pictures, waiting for the app's threads, and taps. */
final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper, with its clock, until the condition holds: the app's threads post their results there. */
    static void await(BooleanSupplier condition) {
        // The 20 s deadline is in real time, not looper time, because the wait is for other
        // threads.
        long end = System.nanoTime() + 20_000_000_000L;
        while (true) {
            // Each round advances the looper clock 20 ms and runs whatever is due, so delayed
            // posts fire too. The condition is checked only afterward, so await(() -> true) is
            // exactly one step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            try {
                // The short sleep gives background threads time to run between steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds and shows the activity that the app started last, which must be of the given class. */
    static <T extends Activity> T startedActivity(Class<T> activityClass) {
        // Robolectric hands out started intents in the order they were started, one per call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        // Built from that intent, so its extras reach the new activity.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Picks the album picture at the position through ScanActivity's album button and the picking screen. */
    static void pickFromAlbum(ScanActivity scan, int position) {
        scan.findViewById(R.id.top_bar_right_image).performClick();
        IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, pick.intent).setup().get();
        RecyclerView pictures = picker.findViewById(R.id.recycler_picker_media);
        // The picker fills its list asynchronously, so this waits until the row exists.
        await(() -> pictures.getAdapter().getItemCount() > position);
        row(pictures, position).performClick();
        picker.findViewById(R.id.top_bar_right_text).performClick();
        // Delivers the picker's result code and data back to the scan screen against the intent it
        // started with.
        shadowOf(scan).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the view that shows the text (or its clickable parent) under root. */
    static void clickText(View root, String text) {
        View view = find(root, text, true);
        if (view == null) throw new AssertionError("no view shows " + text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        await(() -> true);
    }

    static void clickDialogText(String text) {
        clickText(latestDialog().getWindow().getDecorView(), text);
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog shows");
        return dialog;
    }

    static boolean shows(View root, String text) {
        return find(root, text, false) != null;
    }

    /**
     * Searches depth-first in child order, and the first match wins. whole asks for equal text;
     * otherwise contained text is enough. QMUIQQFaceView's text is read as well as TextView's.
     */
    private static View find(View view, String text, boolean whole) {
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        if (shown != null && (whole ? shown.toString().equals(text) : shown.toString().contains(text))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, whole);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View row(RecyclerView recycler, int position) {
        // A holder exists only once the row is bound and laid out, so this waits for both the
        // adapter and the layout.
        await(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static File picture(File file, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            // Each pixel's color comes from its position, so the PNG does not compress to a few
            // bytes and bigger pictures give bigger files. For example, at width 60, x = 30 gives
            // red 127.
            for (int y = 0; y < height; y++) bitmap.setPixel(x, y, Color.rgb(x * 255 / width, y * 255 / height, (x * y) % 256));
        }
        return save(bitmap, file);
    }

    /** A picture of the code, with a white border round it. */
    static File codePicture(File file, String text, BarcodeFormat format) {
        try {
            // The code is 300 wide; QR codes are 300 high and every other format 120.
            BitMatrix matrix = new MultiFormatWriter().encode(text, format, 300, format == BarcodeFormat.QR_CODE ? 300 : 120);
            // Adds a 20-pixel white margin on every side, hence 40 extra pixels in each dimension,
            // so a reader finds the quiet zone.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth() + 40, matrix.getHeight() + 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) if (matrix.get(x, y)) bitmap.setPixel(x + 20, y + 20, Color.BLACK);
            }
            return save(bitmap, file);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static File save(Bitmap bitmap, File file) {
        // Creates missing folders, such as a DCIM subfolder, before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** The device's media store, which Robolectric lacks: one table each for images, video and audio. */
    public static class MediaStoreProvider extends ContentProvider {

        private SQLiteDatabase database;
        /**
         * A date_modified counter shared by all three tables, so newest-first order follows the
         * order of add calls across tables.
         */
        private long modified;

        static MediaStoreProvider install() {
            // Registering under the media authority routes the MediaStore content URIs to this
            // provider through the ContentResolver.
            return Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
        }

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, and each install starts with a new, empty
            // one.
            database = SQLiteDatabase.create(null);
            for (String table : new String[]{"images", "video", "audio"}) {
                database.execSQL("create table " + table + " (_id integer primary key autoincrement, _data text, mime_type text,"
                        + " width integer, height integer, _size integer, duration integer, date_modified integer)");
            }
            return true;
        }

        /** Adds a row for the file; the last one added is the newest. */
        void add(Uri uri, File file, String mimeType, int width, int height, long duration) {
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("mime_type", mimeType);
            values.put("width", width);
            values.put("height", height);
            values.put("_size", file.length());
            values.put("duration", duration);
            values.put("date_modified", ++modified);
            insert(uri, values);
        }

        private static String table(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return database.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // The Bundle form carries sorting and paging. Sort columns with a direction override a
            // raw SQL sort order.
            String order = args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
            if (args.containsKey(ContentResolver.QUERY_ARG_SORT_COLUMNS)) {
                // A missing direction reads as 0, which is ascending.
                order = String.join(",", args.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS))
                        + (args.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION) == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING ? " desc" : " asc");
            }
            // A limit becomes SQLite's "n offset m" text, and a missing offset reads as 0. For
            // example, limit 2 with offset 2 gives "2 offset 2", which is the third and fourth
            // rows in sort order.
            String limit = args.containsKey(ContentResolver.QUERY_ARG_LIMIT)
                    ? args.getInt(ContentResolver.QUERY_ARG_LIMIT) + " offset " + args.getInt(ContentResolver.QUERY_ARG_OFFSET) : null;
            return database.query(table(uri), projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                    args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null, order, limit);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the table URI with the new row id appended, for example ending in /1 for a
            // table's first row.
            return Uri.withAppendedPath(uri, String.valueOf(database.insert(table(uri), null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return database.delete(table(uri), selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return database.update(table(uri), values, selection, selectionArgs);
        }

        int count(Uri uri) {
            // Counts every row of the table, with no filter.
            try (Cursor cursor = database.query(table(uri), null, null, null, null, null, null)) {
                return cursor.getCount();
            }
        }
    }
}
