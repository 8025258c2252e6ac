/*
 * Queries the device MediaStore for images, audio and video, turns each row whose file still
 * exists on disk into a MediaModel, and hands the results to a callback. Every loader runs its
 * query on a new background thread, walks the cursor newest-modified first, closes it, and then
 * posts the result back through Activity.runOnUiThread. Per-folder variants run the same full
 * query and keep only files whose parent directory matches the given path. The class also deletes
 * or repoints MediaStore rows by file path, asks the media scanner to index a path, and formats
 * millisecond durations and "HH:mm:ss" differences as text.
 */
package cs.saom.azero.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import cs.saom.azero.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MediaUtils {

    /**
     * MIME types the image queries accept. They are bound in order to the placeholders built by
     * getImageSelection, so adding or removing an entry here changes both sides together.
     */
    private static final String[] IMAGE_TYPE = {"image/jpeg", "image/png", "image/jpg", "image/bmp", "image/webp"};

    /**
     * Builds an OR chain with one "=?" per IMAGE_TYPE entry. The loop runs length-1 times and the
     * final append closes the last term, so with 5 entries the result is "mime_type=? or
     * mime_type=? or mime_type=? or mime_type=? or mime_type=?", giving 5 placeholders for the 5
     * arguments. With a single entry the loop does not run and the result is "mime_type=?".
     */
    private static String getImageSelection() {
        StringBuilder stringBuilder = new StringBuilder(MediaStore.Images.Media.MIME_TYPE);
        for (int i = 0; i < IMAGE_TYPE.length - 1; i++) {
            stringBuilder.append("=? or ").append(MediaStore.Images.Media.MIME_TYPE);
        }
        return stringBuilder.append("=?").toString();
    }

    /**
     * 获取全部图片 回调
     */
    public static void loadPictures(Activity activity, LoadMediaCallback callback) {
        // A null activity or callback returns silently, so no thread starts and the callback is
        // never invoked.
        if (activity == null || callback == null) return;
        // Each call starts its own thread with no way to cancel it, and the lambda keeps the
        // activity referenced until the query finishes.
        new Thread(() -> {
            ArrayList<MediaModel> mList = new ArrayList<>();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projections = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
            // The rows come back newest-modified first, and the IMAGE_TYPE values fill the
            // selection placeholders in order.
            Cursor mCursor = activity.getContentResolver().query(uri, projections, getImageSelection(), IMAGE_TYPE, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            // If the resolver returns a null cursor, the thread ends without calling the callback,
            // so the caller receives nothing at all, not even an empty list.
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    // The DATA column holds the file's path on disk. Column indexes are looked up
                    // again for every row.
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File file = new File(path);
                    // Rows whose file no longer exists are skipped, so the list can be shorter
                    // than the cursor's row count.
                    if (!file.exists()) continue;
                    MediaModel mediaModel = new MediaModel();
                    mediaModel.setPath(path);
                    mediaModel.setName(file.getName());
                    mediaModel.setSizeV(FileUtils.getFileSize(file));
                    mediaModel.setSize(FileUtils.getFileSizeToS(file));
                    mediaModel.setMimeType(mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
                    mediaModel.setWidth(mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
                    mediaModel.setHeight(mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
                    mList.add(mediaModel);
                }
                mCursor.close();
                // The callback runs on the UI thread. The list is empty when no existing file
                // matched.
                activity.runOnUiThread(() -> callback.callback(mList));
            }
        }).start();
    }

    /**
     * 获取单个文件夹下全部图片
     */
    public static void loadPictures(Activity activity, String parent, LoadMediaCallback callback) {
        // Same background query as the unfiltered image loader; only the folder check below
        // differs.
        if (activity == null || callback == null) return;
        new Thread(() -> {
            ArrayList<MediaModel> mList = new ArrayList<>();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projections = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
            Cursor mCursor = activity.getContentResolver().query(uri, projections, getImageSelection(), IMAGE_TYPE, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File file = new File(path);
                    if (!file.exists()) continue;
                    // Compares the parent directory's absolute path to parent as exact strings.
                    // For /sdcard/DCIM/a.jpg, "/sdcard/DCIM" matches, but "/sdcard/DCIM/" and
                    // files in subfolders do not. A null parent never matches.
                    if (file.getParentFile() != null && file.getParentFile().getAbsolutePath().equals(parent)) {
                        MediaModel mediaModel = new MediaModel();
                        mediaModel.setPath(path);
                        mediaModel.setName(file.getName());
                        mediaModel.setSizeV(FileUtils.getFileSize(file));
                        mediaModel.setSize(FileUtils.getFileSizeToS(file));
                        mediaModel.setMimeType(mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
                        mediaModel.setWidth(mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
                        mediaModel.setHeight(mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
                        mList.add(mediaModel);
                    }
                }
                mCursor.close();
                activity.runOnUiThread(() -> callback.callback(mList));
            }
        }).start();
    }

    /**
     * 第一张图片 回调
     */
    public static void loadFirstPicture(Activity activity, LoadFirstMediaCallback callback) {
        // Null guards as in the list loaders; the callback is also skipped if the cursor is null.
        if (activity == null || callback == null) return;
        new Thread(() -> {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projections = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
            Cursor mCursor = activity.getContentResolver().query(uri, projections, getImageSelection(), IMAGE_TYPE, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (mCursor != null) {
                // A single model is created before the loop. If no row has an existing file, the
                // callback receives this model with none of its setters called.
                MediaModel mediaModel = new MediaModel();
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File file = new File(path);
                    if (!file.exists()) continue;
                    mediaModel.setPath(path);
                    mediaModel.setName(file.getName());
                    mediaModel.setSizeV(FileUtils.getFileSize(file));
                    mediaModel.setSize(FileUtils.getFileSizeToS(file));
                    mediaModel.setMimeType(mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
                    mediaModel.setWidth(mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
                    mediaModel.setHeight(mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
                    // Because rows are sorted by modification date descending, stopping here keeps
                    // the most recently modified image that still exists.
                    break;
                }
                mCursor.close();
                activity.runOnUiThread(() -> callback.callback(mediaModel));
            }
        }).start();
    }

    /**
     * 获取全部音频 回调
     */
    public static void loadAudios(Activity activity, LoadMediaCallback callback) {
        // Null guards as in loadPictures: nothing runs and the callback is never called.
        if (activity == null || callback == null) return;
        new Thread(() -> {
            ArrayList<MediaModel> mList = new ArrayList<>();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projections = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.MIME_TYPE};
            // An empty selection with no arguments returns every audio row. Unlike the image
            // queries, there is no MIME filter.
            Cursor mCursor = activity.getContentResolver().query(uri, projections, "", new String[]{}, MediaStore.Audio.Media.DATE_MODIFIED + " desc");
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    File file = new File(path);
                    if (!file.exists()) continue;
                    MediaModel mediaModel = new MediaModel();
                    mediaModel.setPath(path);
                    mediaModel.setName(file.getName());
                    mediaModel.setSizeV(FileUtils.getFileSize(file));
                    mediaModel.setSize(FileUtils.getFileSizeToS(file));
                    // DURATION is read as a long, in milliseconds, the unit updateTime2 and
                    // updateTime3 expect.
                    mediaModel.setDuration(mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                    mediaModel.setMimeType(mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)));
                    mList.add(mediaModel);
                }
                mCursor.close();
                // Delivered on the UI thread; not reached if the cursor was null.
                activity.runOnUiThread(() -> callback.callback(mList));
            }
        }).start();
    }

    /**
     * 获取单个文件夹下全部音频
     */
    public static void loadAudios(Activity activity, String parent, LoadMediaCallback callback) {
        if (activity == null || callback == null) return;
        new Thread(() -> {
            ArrayList<MediaModel> mList = new ArrayList<>();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projections = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.MIME_TYPE};
            // Same unfiltered audio query as loadAudios. Narrowing to the folder happens per row
            // below.
            Cursor mCursor = activity.getContentResolver().query(uri, projections, "", new String[]{}, MediaStore.Audio.Media.DATE_MODIFIED + " desc");
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    File file = new File(path);
                    if (!file.exists()) continue;
                    // Exact string match on the parent's absolute path, as in the folder image
                    // loader; subfolders are not included.
                    if (file.getParentFile() != null && file.getParentFile().getAbsolutePath().equals(parent)) {
                        MediaModel mediaModel = new MediaModel();
                        mediaModel.setPath(path);
                        mediaModel.setName(file.getName());
                        mediaModel.setSizeV(FileUtils.getFileSize(file));
                        mediaModel.setSize(FileUtils.getFileSizeToS(file));
                        mediaModel.setDuration(mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                        mediaModel.setMimeType(mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)));
                        mList.add(mediaModel);
                    }
                }
                mCursor.close();
                activity.runOnUiThread(() -> callback.callback(mList));
            }
        }).start();
    }

    /**
     * 获取全部视频 回调
     */
    public static void loadVideos(Activity activity, LoadMediaCallback callback) {
        if (activity == null || callback == null) return;
        new Thread(() -> {
            ArrayList<MediaModel> mList = new ArrayList<>();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projections = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
            // Returns all video rows, newest-modified first, with no MIME filter. WIDTH and HEIGHT
            // are projected in addition to what the audio queries read.
            Cursor mCursor = activity.getContentResolver().query(uri, projections, "", new String[]{}, MediaStore.Video.Media.DATE_MODIFIED + " desc");
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    File file = new File(path);
                    if (!file.exists()) continue;
                    MediaModel mediaModel = new MediaModel();
                    mediaModel.setPath(path);
                    mediaModel.setName(file.getName());
                    mediaModel.setSizeV(FileUtils.getFileSize(file));
                    mediaModel.setSize(FileUtils.getFileSizeToS(file));
                    mediaModel.setDuration(mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                    mediaModel.setMimeType(mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)));
                    mediaModel.setWidth(mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.WIDTH)));
                    mediaModel.setHeight(mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
                    mList.add(mediaModel);
                }
                mCursor.close();
                // Delivered on the UI thread; not reached if the cursor was null.
                activity.runOnUiThread(() -> callback.callback(mList));
            }
        }).start();
    }

    /**
     * 获取单个文件夹下全部视频
     */
    public static void loadVideos(Activity activity, String parent, LoadMediaCallback callback) {
        if (activity == null || callback == null) return;
        new Thread(() -> {
            ArrayList<MediaModel> mList = new ArrayList<>();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projections = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
            // Same unfiltered video query; the folder check below keeps only direct children of
            // parent.
            Cursor mCursor = activity.getContentResolver().query(uri, projections, "", new String[]{}, MediaStore.Video.Media.DATE_MODIFIED + " desc");
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    File file = new File(path);
                    if (!file.exists()) continue;
                    // A file matches only if its parent's absolute path equals parent character
                    // for character.
                    if (file.getParentFile() != null && file.getParentFile().getAbsolutePath().equals(parent)) {
                        MediaModel mediaModel = new MediaModel();
                        mediaModel.setPath(path);
                        mediaModel.setName(file.getName());
                        mediaModel.setSizeV(FileUtils.getFileSize(file));
                        mediaModel.setSize(FileUtils.getFileSizeToS(file));
                        mediaModel.setDuration(mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                        mediaModel.setMimeType(mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)));
                        mediaModel.setWidth(mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.WIDTH)));
                        mediaModel.setHeight(mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
                        mList.add(mediaModel);
                    }
                }
                mCursor.close();
                activity.runOnUiThread(() -> callback.callback(mList));
            }
        }).start();
    }

    /**
     * 删除媒体库中图片   并非文件
     */
    public static void deletePicture(Context context, String mFilePath) {
        // A null or empty path makes no resolver call.
        if (TextUtils.isEmpty(mFilePath)) {
            return;
        }
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Removes rows whose DATA equals the path exactly. The number of deleted rows is
        // discarded, so a path with no row is silently a no-op.
        context.getContentResolver().delete(uri, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{mFilePath});
    }

    /**
     * 删除媒体库中视频   并非文件
     */
    public static void deleteVideo(Context context, String mFilePath) {
        if (TextUtils.isEmpty(mFilePath)) {
            return;
        }
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Exact DATA match against the video table; the deleted-row count is ignored.
        context.getContentResolver().delete(uri, MediaStore.Video.Media.DATA + "=?", new String[]{mFilePath});
    }

    /**
     * 删除媒体库中音频   并非文件
     */
    public static void deleteAudio(Context context, String mFilePath) {
        if (TextUtils.isEmpty(mFilePath)) {
            return;
        }
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Exact DATA match against the audio table; the deleted-row count is ignored.
        context.getContentResolver().delete(uri, MediaStore.Audio.Media.DATA + "=?", new String[]{mFilePath});
    }

    /**
     * 修改媒体库里对应的音频路径
     */
    public static void updateAudioName(Context context, String oldPath, String newPath) {
        // Nothing happens if either path is null or empty.
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) return;
        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = context.getContentResolver();
            String where = MediaStore.Audio.Media.DATA + "=?";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, newPath);
            // Rewrites the DATA column of every audio row whose path equals oldPath. The file on
            // disk is left unchanged by this method, and the updated-row count is ignored.
            contentResolver.update(uri, values, where, new String[]{oldPath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改媒体库里对应的视频路径
     */
    public static void updateVideoName(Context context, String oldPath, String newPath) {
        // Nothing happens if either path is null or empty.
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) return;
        try {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = context.getContentResolver();
            String where = MediaStore.Video.Media.DATA + "=?";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, newPath);
            // Same DATA rewrite as the audio variant, applied to the video table; failures are
            // only printed.
            contentResolver.update(uri, values, where, new String[]{oldPath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新媒体库
     */
    public static void refreshSystemMedia(Context context, String mFilePath) {
        // A null or empty path starts no scan.
        if (TextUtils.isEmpty(mFilePath)) {
            return;
        }
        // Passing null MIME types lets the scanner infer the type from the file. When the scan
        // completes, the listener sends a scan-file broadcast carrying the Uri the scanner
        // reported.
        MediaScannerConnection.scanFile(context, new String[]{mFilePath}, null, (path, uri) -> {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uri);
            context.sendBroadcast(mediaScanIntent);
        });
    }

    /**
     * 将毫秒时长转化为时间 xx:xx  没有做超过60分钟的处理
     */
    public static String updateTime2(long duration) {
        // Integer division drops the remaining milliseconds: 125999 becomes 125 seconds, giving
        // minute 2, second 5 and "02:05". Minutes keep counting past 59, so 3725000 gives "62:05".
        duration = duration / 1000;
        long minute = duration / 60;
        long second = duration % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /**
     * 将毫秒时长转化为时间 xx:xx:xx
     */
    public static String updateTime3(int duration) {
        // Example: 3725000 ms becomes 3725 s, which gives hour 1, minute 2, second 5 and
        // "01:02:05".
        duration = duration / 1000;
        int hour = duration / 60 / 60;
        int minute = duration / 60 % 60;
        int second = duration % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 计算时间差
     */
    public static String calcTime(String first, String second) {
        try {
            // Both inputs are expected as "HH:mm:ss". A missing field or a non-numeric part
            // throws, and the catch below returns the fallback.
            String[] fFirsts = first.split(":");
            String[] fSeconds = second.split(":");
            int h = Integer.parseInt(fSeconds[0]) - Integer.parseInt(fFirsts[0]);
            int m = Integer.parseInt(fSeconds[1]) - Integer.parseInt(fFirsts[1]);
            // Folds the hour and minute differences into a total number of seconds. For "10:20:30"
            // to "11:25:40": h=1 and m=5, so s = 3600 + 300 + 40 - 30 = 3910, which formats as
            // "01:05:10".
            int s = h * 3600 + m * 60 + Integer.parseInt(fSeconds[2]) - Integer.parseInt(fFirsts[2]);
            return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        } catch (Exception e) {
            e.printStackTrace();
            // Fixed value returned whenever parsing fails, including for a null argument.
            return "00:00:10";
        }
    }

    /**
     * Receives the list from the list loaders on the UI thread.
     */
    public interface LoadMediaCallback {
        void callback(ArrayList<MediaModel> list);
    }

    /**
     * Receives the single model from loadFirstPicture on the UI thread.
     */
    public interface LoadFirstMediaCallback {
        void callback(MediaModel model);
    }

}
