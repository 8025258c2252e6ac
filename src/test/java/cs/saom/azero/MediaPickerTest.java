/*
 * Robolectric tests for the media pickers. For the multi-choice picker they cover the list for
 * each media type, the minimum and maximum rules, the result coming back through the
 * activity-result contract or the show() listener, and the path taken when storage is refused; the
 * last two tests cover the single-picture picker. setUp fills a fake media store with three 40 x
 * 40 pictures, one video and one audio file. The album lists entries in reverse order of adding,
 * so row 0 is p3.png.
 */
package cs.saom.azero;

import static cs.saom.azero.TestSupport.await;
import static cs.saom.azero.TestSupport.clickDialogText;
import static cs.saom.azero.TestSupport.clickText;
import static cs.saom.azero.TestSupport.latestDialog;
import static cs.saom.azero.TestSupport.picture;
import static cs.saom.azero.TestSupport.row;
import static cs.saom.azero.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrivel.pickmedialib.model.MediaPickerParameter;
import com.melrivel.pickmedialib.result.MediaPickerResult;
import com.melrivel.pickmedialib.result.contract.MediaPickerContract;

import cs.saom.azero.TestSupport.MediaStoreProvider;
import cs.saom.azero.activty.PickerMediaActivity;
import cs.saom.azero.activty.PickpicActivity;
import cs.saom.azero.entity.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File camera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

    @Before
    public void setUp() throws IOException {
        MediaStoreProvider mediaStore = MediaStoreProvider.install();
        for (String name : new String[]{"p1.png", "p2.png", "p3.png"}) {
            mediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture(new File(camera, name), 40, 40), "image/png", 40, 40, 0);
        }
        // The files hold 2048 zero bytes, and the durations given here, 5000 and 65000 ms, are
        // what the list labels show.
        mediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bytes("clip.mp4"), "video/mp4", 64, 48, 5_000);
        mediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, bytes("song.mp3"), "audio/mpeg", 0, 0, 65_000);
    }

    private File bytes(String name) throws IOException {
        File file = new File(camera, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return file;
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private PickerMediaActivity open(int type, int min, int max) {
        // The picker reads type, min and max from these extras.
        return Robolectric.buildActivity(PickerMediaActivity.class, new Intent(app, PickerMediaActivity.class)
                .putExtra("type", type).putExtra("min", min).putExtra("max", max)).setup().get();
    }

    private static RecyclerView list(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // The list fills some time after setup, so this waits for the expected row count.
        await(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void eachTypeListsItsOwnKind() {
        grantStorage();
        RecyclerView pictures = list(open(PickerMediaActivity.typePicture, 1, 1), R.id.recycler_picker_media, 3);
        // Picture rows hide the duration label that video and audio rows show.
        assertEquals(View.GONE, row(pictures, 0).findViewById(R.id.tv_item).getVisibility());
        // 5000 ms shows as 00:05 and 65000 ms as 01:05, minutes then seconds.
        assertTrue(shows(row(list(open(PickerMediaActivity.typeVideo, 1, 1), R.id.recycler_picker_media, 1), 0), "00:05"));
        assertTrue(shows(row(list(open(PickerMediaActivity.typeAudio, 1, 1), R.id.recycler_picker_media, 1), 0), "01:05"));
    }

    @Test
    public void picksUpToMaxAndReturnsTheChosen() {
        grantStorage();
        PickerMediaActivity picker = open(PickerMediaActivity.typePicture, 1, 2);
        RecyclerView pictures = list(picker, R.id.recycler_picker_media, 3);
        row(pictures, 0).performClick();
        row(pictures, 1).performClick();
        // A third pick goes past max 2, so it brings up a dialog instead of being added.
        row(pictures, 2).performClick();
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "最多2张图片！"));
        clickDialogText("确定");
        picker.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        MediaPickerContract contract = new MediaPickerContract();
        // The contract keeps the request code given here and returns it from parseResult() below.
        Intent intent = contract.createIntent(app, new MediaPickerParameter().max(2).requestCode(7));
        assertEquals(2, intent.getIntExtra("max", 0));
        MediaPickerResult result = contract.parseResult(shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(7, result.getRequestCode());
        // Rows 0 and 1 are p3 and p2, returned in that order.
        assertEquals(Arrays.asList(new File(camera, "p3.png").getPath(), new File(camera, "p2.png").getPath()), result.getPathData());
        // A cancelled result with no data reports that nothing was picked.
        assertFalse(contract.parseResult(Activity.RESULT_CANCELED, null).isPicker());
    }

    @Test
    public void showFromAStartedScreenHandsThePickedToTheListener() {
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<MediaModel> picked = new ArrayList<>();
        // show() starts the picker for a result from the home screen and passes the chosen items
        // to the listener.
        PickerMediaActivity.show(main, PickerMediaActivity.typePicture, 2, picked::addAll);
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, pick.intent).setup().get();
        row(list(picker, R.id.recycler_picker_media, 3), 1).performClick();
        picker.findViewById(R.id.top_bar_right_text).performClick();
        // Passing the picker's result back to the home screen is what calls the listener.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(new File(camera, "p2.png").getPath(), picked.get(0).getPath());
    }

    @Test
    public void confirmNeedsAChoiceAndTheMinimum() {
        grantStorage();
        PickerMediaActivity picker = open(PickerMediaActivity.typePicture, 2, 3);
        RecyclerView pictures = list(picker, R.id.recycler_picker_media, 3);
        // Confirming with nothing chosen, and then with one item when min is 2, shows a dialog
        // each time and keeps the picker open.
        picker.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "请选择图片"));
        row(pictures, 0).performClick();
        picker.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "最少2张图片"));
        assertFalse(picker.isFinishing());
    }

    @Test
    public void refusedStorageOffersTheSettingsAndLoadsOnReturn() {
        // No storage permission is granted in this test, so the picker shows its empty view
        // instead of a list.
        PickerMediaActivity picker = open(PickerMediaActivity.typePicture, 1, 1);
        View empty = picker.findViewById(R.id.empty_picker_media);
        await(() -> shows(empty, "未授予访问存储权限"));
        clickText(empty, "去授权");
        IntentForResult settings = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // Code 1025 marks the return from the settings screen.
        assertEquals(1025, settings.requestCode);
        grantStorage();
        // Even a cancelled return reloads the list once the permission is held.
        shadowOf(picker).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        list(picker, R.id.recycler_picker_media, 3);
    }

    @Test
    public void singlePicturePickerMarksOneAtATime() {
        grantStorage();
        // This picker takes one picture: tapping a row marks it and shows the done button.
        PickpicActivity picker = Robolectric.buildActivity(PickpicActivity.class).setup().get();
        RecyclerView pictures = list(picker, R.id.recycler_picker_video, 3);
        View done = picker.findViewById(R.id.ib_picker_video);
        row(pictures, 1).performClick();
        await(() -> row(pictures, 1).findViewById(R.id.iv_item2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(pictures, 0).findViewById(R.id.iv_item2).getVisibility());
        assertEquals(View.VISIBLE, done.getVisibility());
        // Tapping the marked row again clears it and hides the done button.
        row(pictures, 1).performClick();
        await(() -> row(pictures, 1).findViewById(R.id.iv_item2).getVisibility() == View.GONE);
        assertEquals(View.GONE, done.getVisibility());
        row(pictures, 1).performClick();
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen path comes back in the path extra.
        assertEquals(new File(camera, "p2.png").getPath(), shadowOf(picker).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void singlePicturePickerWithoutStorageOffersToOpenIt() {
        PickpicActivity picker = Robolectric.buildActivity(PickpicActivity.class).setup().get();
        // Without storage permission, the empty view offers to open the app's details page in
        // settings.
        clickText(picker.findViewById(R.id.empty_view), "打开权限");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
