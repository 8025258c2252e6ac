/*
 * Sets up the RxHttp library with an OkHttp client that keeps cookies in a file and applies
 * 10-second timeouts, and configures its response cache. It also exposes a separate default client
 * that none of this configuration touches.
 */
package cs.saom.azero.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class RxHttpManager {

    /**
     * A plain client built with OkHttp defaults; it does not share the cookie store, timeouts or
     * cache set up in init.
     */
    public static OkHttpClient simpleClient = new OkHttpClient.Builder().build();

    public static void init(Application application) {
        // If getExternalCacheDir returns null, File(File, String) treats "RxHttpCookie" as a
        // relative path on its own.
        File file = new File(application.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(file)) // cookie
                .connectTimeout(10, TimeUnit.SECONDS) // 连接超时时间
                .readTimeout(10, TimeUnit.SECONDS) //读取超时时间
                .writeTimeout(10, TimeUnit.SECONDS); //写入超时时间
        RxHttp.init(builder.build());
        RxHttp.setDebug(true, true);//设置debug模式

        //设置缓存文件及缓存大小
        RxHttpPlugins.setCache(new File(application.getExternalCacheDir(), "RxHttpCache"), 1000 * 100, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        RxHttpPlugins.setExcludeCacheKeys("time");// 设置自动忽略参数中的time参数
    }

}
