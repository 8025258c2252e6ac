/*
 * Saves bitmaps as JPEG files, captures views as bitmaps and deletes images, leaving media-store
 * updates to this package's MediaUtils. The two-argument saveBitmapJPG writes into the public
 * Pictures folder through the three-argument one, then asks for a media refresh so the album shows
 * the file.
 */
package cs.saom.azero.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 删除图片文件及其媒体库记录
     */
    public static void deletePicture(Context context, String path) {
        // The media store record is removed whatever delete returns, so a path already gone from
        // disk is still cleared there.
        new File(path).delete();
        MediaUtils.deletePicture(context, path);
    }

    /**
     * 刷新相册
     */
    public static void refreshSystemAlbum(Context context, String path) {
        MediaUtils.refreshSystemMedia(context, path);
    }

    /**
     * 保存图片到相册
     */
    public static String saveBitmapJPG(Context context, Bitmap bitmap) {
        String path = saveBitmapJPG(context, bitmap, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        refreshSystemAlbum(context, path);
        return path;
    }

    /**
     * 保存图片到文件夹，返回图片路径
     */
    public static String saveBitmapJPG(Context context, Bitmap bitmap, String dir) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG keeps no alpha channel, so any transparency is lost; 100 is the highest
            // quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file.getAbsolutePath();
    }

    /**
     * 控件截图
     */
    public static Bitmap getViewBitmap(View view) {
        // A view that is not yet laid out has width or height 0, and createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
