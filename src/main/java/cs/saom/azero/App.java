/*
 * Application subclass that keeps itself in a static field so code anywhere in the app can reach
 * it, and starts the LitePal database at launch. It also offers two helpers: a folder for exported
 * document images that is created when first needed, and plain-text clipboard copy.
 */
package cs.saom.azero;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.litepal.LitePal;

import java.io.File;

public class App extends Application {

    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before LitePal starts, so getContext() works from here on; until onCreate runs it
        // returns null.
        context = this;
        LitePal.initialize(this);
    }

    /**
     * 导出的文档图片所在文件夹
     */
    public String getImgScanPath() {
        File dir = new File(getExternalFilesDir(null), "ImgScan");
        // The folder is created on first use, so later callers can write exported files straight
        // into it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 复制到剪贴板
     */
    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
