/*
 * Reads file sizes and shares text or a file through the system chooser.
 */
package cs.saom.azero.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.melrivel.pickmedialib.utils.MediaUtils;

import cs.saom.azero.BuildConfig;

import java.io.File;

public class FileUtils {

    /**
     * 文件大小 字节
     */
    public static long getFileSize(File file) {
        // File.length gives 0 rather than throwing when the file does not exist.
        return file.length();
    }

    /**
     * 文件大小 xxKB
     */
    public static String getFileSizeToS(File file) {
        return MediaUtils.transformSize(getFileSize(file));
    }

    /**
     * 分享文字
     */
    public static void shareString(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * 分享文件
     */
    public static void shareFile(Context context, String path) {
        // The authority must equal the app's FileProvider authority, which is the application id
        // plus .fileprovider. The file must also lie under a path that provider exposes, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(context.getContentResolver().getType(uri));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content uri without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
