/*
 * Queries the device MediaStore for images, videos and audio, checks each row against the real
 * file on disk, and hands back MediaModel results on the main thread. It also formats sizes and
 * durations, reads image and video dimensions, and deletes, renames, looks up or rescans media by
 * file path. Every loader follows the same path: build a selection from the MIME list (and, for
 * paged calls, the folder), query on a new background thread, drop rows whose file is missing or
 * whose size, duration or dimensions fail the checks, then post the result through a main-looper
 * Handler. Paged loaders on Android R and later pass sort, limit, offset and selection in a query
 * Bundle, while older versions append LIMIT and OFFSET to the sort string. Delete, rename and URI
 * lookup all match rows on the _data column, so they depend on the stored absolute path matching
 * exactly.
 */
package com.melrivel.pickmedialib.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.util.Size
import androidx.exifinterface.media.ExifInterface
import com.melrivel.pickmedialib.model.MediaMimeType
import com.melrivel.pickmedialib.model.MediaPickerConfig
import com.melrivel.pickmedialib.model.MediaModel
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.concurrent.thread

object MediaUtils {
    /**
     * Tag used by logD for every debug message from this object.
     */
    private const val TAG = "MediaUtils"

    /**
     * Builds a positional selection of the form mime_type=? or mime_type=? ..., with one
     * placeholder per entry, so the caller must pass the MIME values as selection arguments in the
     * same order. With three types the loop runs twice and the final =? makes three clauses; a
     * non-empty folder then adds two more placeholders through getFolderSelection.
     */
    private fun getSelection(mimeType: ArrayList<String>, folder: String = ""): String {
        val builder = StringBuffer(MediaStore.Images.Media.MIME_TYPE)
        // The loop runs size - 1 times because the last =? is appended after it. An empty list
        // still yields one clause with one placeholder.
        for (i in 0 until mimeType.size - 1) {
            builder.apply {
                append("=? or ")
                append(MediaStore.Images.Media.MIME_TYPE)
            }
        }
        builder.append("=?")
        return getFolderSelection(builder.toString(), folder)
    }

    /**
     * Inlines the MIME values as quoted literals instead of placeholders, for the Bundle query
     * path where the selection-args array carries only the folder patterns. For [image/jpeg,
     * image/png] the result is mime_type='image/jpeg' or mime_type='image/png'.
     */
    private fun getSelectionValue(mimeType: ArrayList<String>, folder: String): String {
        val builder = StringBuffer()
        mimeType.forEachIndexed { index, string ->
            // 单引号转义,避免拼接的 SQL 被破坏
            builder.append(MediaStore.Images.Media.MIME_TYPE)
                .append("='")
                .append(string.replace("'", "''"))
                .append("'")
            // The separator goes only between clauses, so the string never ends with a dangling
            // or.
            if (index < mimeType.size - 1) {
                builder.append(" or ")
            }
        }
        return getFolderSelection(builder.toString(), folder)
    }

    // 分页查询时文件夹过滤放进查询条件,否则分页后再过滤会丢失结果
    private fun getFolderSelection(selection: String, folder: String): String {
        // An empty folder leaves the selection unchanged, and getFolderArgs then returns no extra
        // arguments, so the placeholder and argument counts stay equal.
        if (folder.isEmpty()) return selection
        // The parentheses stop the or-chain of MIME clauses from binding to the folder conditions.
        // The first LIKE matches every path under the folder and the second excludes paths with a
        // further slash, leaving only direct children: for folder /sdcard/DCIM, /sdcard/DCIM/a.jpg
        // passes and /sdcard/DCIM/x/b.jpg is dropped.
        return "($selection) and ${MediaStore.Files.FileColumns.DATA} like ? and ${MediaStore.Files.FileColumns.DATA} not like ?"
    }

    /**
     * Returns the two LIKE patterns in the order getFolderSelection places its placeholders. On
     * the pre-R path they are appended after the MIME values, which fill the earlier placeholders.
     */
    private fun getFolderArgs(folder: String): Array<String> =
        if (folder.isEmpty()) arrayOf() else arrayOf("$folder/%", "$folder/%/%")

    /**
     * @param context   上下文
     * @param mimeType  需要查询的图片类型,为空查询全部
     * @param minSize   过滤图片大小,字节
     * @param maxSize   过滤图片大小,字节,maxSize = -1 表示不过滤
     * @param folder    过滤图片文件夹
     * @param orderBy   排序字段,默认["date_modified desc"]
     * @param callback  查询结果回调Main线程
     * 查询第一条图片
     */
    @JvmStatic
    fun firstImage(
        context: Context?,
        mimeType: ArrayList<String> = MediaMimeType.IMAGE_DEFAULT,
        minSize: Int = 1024,
        maxSize: Int = -1,
        folder: String = "",
        orderBy: String = "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc",
        callback: (MediaModel) -> Unit
    ) {
        // A null context returns without ever invoking the callback. An empty MIME list is filled
        // in place with the image defaults, so the caller's list object is changed by this call.
        context ?: return
        if (mimeType.isEmpty())
            mimeType.addAll(MediaMimeType.IMAGE_DEFAULT)
        // The query and all file checks run on a new thread; only the callback goes back to the
        // main looper.
        thread {
            // One model is filled for the result. If no row passes the filters, it is delivered
            // holding whatever defaults MediaModel sets.
            val mediaModel = MediaModel()
            //定义属性的列
            val columns = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT
            )
            //通过uri获得ContentProvider的图片信息
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns,
                if (mimeType.isEmpty()) null else getSelection(mimeType),
                mimeType.toTypedArray(),
                orderBy
            )
            cursor?.let {
                // Rows arrive in orderBy order and the loop stops at the first one that passes
                // every check, so with the default sort this is the most recently modified valid
                // image.
                while (cursor.moveToNext()) {
                    // 图像路径
                    val path = cursor.getString(0)
                    // The File object serves the existence check, the folder comparison, the name
                    // and lastModified. The folder filter here is an exact match on the parent
                    // path, so images in subfolders of folder are skipped.
                    val file = File(path)
                    // 当文件不存在时
                    if (!file.exists()) continue
                    // 过滤的文件夹
                    if (folder.isNotEmpty() && folder != file.parent) continue
                    // 图片大小
                    val size = cursor.getLong(1)
                    // 过滤图片大小
                    if (size < minSize) continue
                    // 过滤图片大小
                    if (maxSize != -1 && size > maxSize) continue
                    // 图像宽
                    var width = cursor.getInt(2)
                    // 图像高
                    var height = cursor.getInt(3)
                    // 获取真实的宽高
                    val imgSize = getImageSize(path)
                    // 图像宽高问题
                    if (width != imgSize.width || height != imgSize.height) {
                        // The decoded header size, with EXIF 90/270 rotation applied, replaces the
                        // MediaStore columns whenever they differ. Every candidate row therefore
                        // costs a read of the file header.
                        width = imgSize.width
                        height = imgSize.height
                    }
                    // 无效的查询结果
                    if (width == 0 || height == 0) {
                        // getImageSize returns 0x0 when reading fails, so unreadable files are
                        // skipped here.
                        continue
                    }
                    mediaModel.path = path
                    mediaModel.name = file.name
                    mediaModel.size = size
                    mediaModel.sizeTransform = transformSize(size)
                    mediaModel.width = width
                    mediaModel.height = height
                    mediaModel.lastModified = file.lastModified()
                    // break ends the scan after the first hit; without it, later passing rows
                    // would overwrite the model.
                    break
                }
                // Closed on the worker thread once scanning ends, before the result is posted.
                cursor.close()
                // The callback runs on the main thread only when the query returned a cursor; a
                // null cursor means no callback at all.
                Handler(Looper.getMainLooper()).post {
                    callback.invoke(mediaModel)
                }
            }
        }
    }

    /**
     * @param context   上下文
     * @param callback  查询结果回调Main线程
     * Java 查询第一条图片
     */
    @JvmStatic
    fun firstImageJava(context: Context?, callback: (MediaModel) -> Unit) {
        // Named arguments keep every default of firstImage, including minSize 1024 and the
        // date_modified desc sort.
        firstImage(context = context, callback = callback)
    }

    /**
     * @param context   上下文
     * @param mimeType  需要查询的图片类型,为空查询全部
     * @param minSize   过滤图片大小,字节
     * @param maxSize   过滤图片大小,字节,maxSize = -1 表示不过滤
     * @param folder    过滤图片文件夹
     * @param orderBy   排序字段,默认["date_modified desc"]
     * @param callback  查询结果回调Main线程
     * 查询所有图片
     */
    @JvmStatic
    fun loadImage(
        context: Context?,
        mimeType: ArrayList<String> = MediaMimeType.IMAGE_DEFAULT,
        minSize: Int = 1024,
        maxSize: Int = -1,
        folder: String = "",
        orderBy: String = "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc",
        callback: (ArrayList<MediaModel>) -> Unit
    ) {
        // Same checks as firstImage, but every passing row goes into a new list. A null context
        // returns with no callback, and an empty MIME list is filled in place with the image
        // defaults.
        context ?: return
        if (mimeType.isEmpty())
            mimeType.addAll(MediaMimeType.IMAGE_DEFAULT)
        thread {
            val data = arrayListOf<MediaModel>()
            // 定义属性的列
            val columns = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT
            )
            // 通过uri获得ContentProvider的图片信息
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns,
                if (mimeType.isEmpty()) null else getSelection(mimeType),
                mimeType.toTypedArray(),
                orderBy
            )
            cursor?.let {
                // Every row is scanned, so the whole image table is read and the header of each
                // surviving file decoded before the callback fires.
                while (cursor.moveToNext()) {
                    // 图像路径
                    val path = cursor.getString(0)
                    // The folder is not part of the SQL selection here. It is applied per row as
                    // an exact match against the file's parent path.
                    val file = File(path)
                    // 当文件不存在时
                    if (!file.exists()) continue
                    // 过滤的文件夹
                    if (folder.isNotEmpty() && folder != file.parent) continue
                    // 图片大小
                    val size = cursor.getLong(1)
                    // 过滤图片大小
                    if (size < minSize) continue
                    // 过滤图片大小
                    if (maxSize != -1 && size > maxSize) continue
                    // 图像宽
                    var width = cursor.getInt(2)
                    // 图像高
                    var height = cursor.getInt(3)
                    // 获取真实的宽高
                    val imgSize = getImageSize(path)
                    // 图像宽高问题
                    if (width != imgSize.width || height != imgSize.height) {
                        // Decoded dimensions win over the store values whenever the two disagree.
                        width = imgSize.width
                        height = imgSize.height
                    }
                    // 无效的查询结果
                    if (width == 0 || height == 0) {
                        // A 0 dimension comes from a failed header read, and such rows are left
                        // out of the list.
                        continue
                    }
                    // A new model is built per row, unlike firstImage, which fills a single one.
                    val mediaModel = MediaModel()
                    mediaModel.path = path
                    mediaModel.name = file.name
                    mediaModel.size = size
                    mediaModel.sizeTransform = transformSize(size)
                    mediaModel.width = width
                    mediaModel.height = height
                    mediaModel.lastModified = file.lastModified()
                    data.add(mediaModel)
                }
                cursor.close()
                // The list is posted to the main thread; it is empty when the cursor had rows but
                // none passed.
                Handler(Looper.getMainLooper()).post {
                    callback.invoke(data)
                }
            }
        }
    }

    /**
     * @param context   上下文
     * @param callback  查询结果回调Main线程
     * Java 查询所有图片
     */
    @JvmStatic
    fun loadImageJava(context: Context?, callback: (ArrayList<MediaModel>) -> Unit) {
        // The explicit values mirror the Kotlin defaults of loadImage, since Java callers cannot
        // use default parameters.
        loadImage(context, MediaMimeType.IMAGE_DEFAULT, 1024, -1, "", "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc", callback)
    }

    /**
     * @param context   上下文
     * @param folder    过滤图片文件夹
     * @param callback  查询结果回调Main线程
     * Java 查询所有图片
     */
    @JvmStatic
    fun loadImageJava(context: Context?, folder: String, callback: (ArrayList<MediaModel>) -> Unit) {
        // Same as the overload above, but keeps only files whose parent directory equals folder
        // exactly.
        loadImage(context, MediaMimeType.IMAGE_DEFAULT, 1024, -1, folder, "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc", callback)
    }

    /**
     * @param context   上下文
     * @param mimeType  需要查询的图片类型,为空查询全部
     * @param minSize   过滤图片大小,字节
     * @param maxSize   过滤图片大小,字节,maxSize = -1 表示不过滤
     * @param folder    过滤图片文件夹
     * @param pageSize  分页大小
     * @param pageIndex 分页偏移量
     * @param orderBy   排序字段,默认["date_modified desc"]
     * @param callback  查询结果回调Main线程
     * 分页查询图片
     */
    @JvmStatic
    fun loadImage(
        context: Context?,
        mimeType: ArrayList<String> = MediaMimeType.IMAGE_DEFAULT,
        minSize: Int = 1024,
        maxSize: Int = -1,
        folder: String = "",
        pageSize: Int = 24,
        pageIndex: Int = 0,
        orderBy: String = "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc",
        callback: (ArrayList<MediaModel>) -> Unit
    ) {
        // Paged variant. The page window is applied inside the query and the per-row checks drop
        // rows afterwards, so a page can hold fewer than pageSize entries even when later pages
        // are not empty.
        context ?: return
        if (mimeType.isEmpty())
            mimeType.addAll(MediaMimeType.IMAGE_DEFAULT)
        thread {
            val data = arrayListOf<MediaModel>()
            // 定义属性的列
            val columns = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT
            )
            // 通过uri获得ContentProvider的图片信息
            val cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On Android R and later, sort, direction, limit, offset and selection travel in a
                // query Bundle. The offset is pageIndex * pageSize, so pageSize 24 with pageIndex
                // 2 skips 48 rows.
                val queryArgs = Bundle()
                // 排序字段
                val orders = orderBy.replace(" ", "").replace("desc", "").replace("asc", "").split(",").toTypedArray()
                // Sort columns are derived from orderBy by removing spaces and the words desc and
                // asc, then splitting on commas: date_modified desc becomes [date_modified].
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, orders)
                // 排序方式
                if (orderBy.contains("desc"))
                    // One direction applies to every sort column. If desc appears anywhere in
                    // orderBy, the whole sort is descending; otherwise it is ascending.
                    queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
                else
                    queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_ASCENDING)
                // 分页大小
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, pageSize)
                // 分页偏移
                queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, pageIndex * pageSize)
                // 查询条件
                if (mimeType.isNotEmpty())
                    // MIME values are inlined through getSelectionValue, so the only selection
                    // arguments are the folder patterns.
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, getSelectionValue(mimeType, folder))
                // Set even with no folder; the selection then has no placeholders and the array is
                // empty.
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, getFolderArgs(folder))
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, queryArgs, null
                )
            } else {
                // Before R, LIMIT and OFFSET are appended to the sort string, e.g. date_modified
                // desc limit 24 offset 48 for page 2 of size 24. The MIME values fill the
                // mime_type=? placeholders first and the two folder patterns follow.
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    if (mimeType.isEmpty()) null else getSelection(mimeType, folder),
                    mimeType.toTypedArray() + getFolderArgs(folder),
                    "$orderBy limit $pageSize offset ${pageSize * pageIndex}"
                )
            }
            // A null cursor ends the worker with no callback.
            cursor ?: return@thread
            // The folder was already narrowed in SQL, and the parent-path check below repeats it
            // per row.
            while (cursor.moveToNext()) {
                // 图像路径
                val path = cursor.getString(0)
                val file = File(path)
                // 当文件不存在时
                if (!file.exists()) continue
                // 过滤的文件夹
                if (folder.isNotEmpty() && folder != file.parent) continue
                // 图片大小
                val size = cursor.getLong(1)
                // 过滤图片大小
                if (size < minSize) continue
                // 过滤图片大小
                if (maxSize != -1 && size > maxSize) continue
                // 图像宽
                var width = cursor.getInt(2)
                // 图像高
                var height = cursor.getInt(3)
                // 获取真实的宽高
                val imgSize = getImageSize(path)
                // 图像宽高问题
                if (width != imgSize.width || height != imgSize.height) {
                    // The decoded header size replaces the MediaStore width and height whenever
                    // they differ.
                    width = imgSize.width
                    height = imgSize.height
                }
                // 无效的查询结果
                if (width == 0 || height == 0) {
                    // Rows whose header could not be read end up 0x0 and are skipped.
                    continue
                }
                // Each passing row gets its own model with image type left at its default.
                val mediaModel = MediaModel()
                mediaModel.path = path
                mediaModel.name = file.name
                mediaModel.size = size
                mediaModel.sizeTransform = transformSize(size)
                mediaModel.width = width
                mediaModel.height = height
                mediaModel.lastModified = file.lastModified()
                data.add(mediaModel)
            }
            cursor.close()
            // Posted only after the cursor is closed, so the callback always receives a finished
            // list.
            Handler(Looper.getMainLooper()).post { callback.invoke(data) }
        }
    }

    /**
     * @param context   上下文
     * @param pageSize  分页大小
     * @param pageIndex 分页偏移
     * @param callback  查询结果回调Main线程
     * Java 分页查询图片
     */
    @JvmStatic
    fun loadImageJava(context: Context?, pageSize: Int, pageIndex: Int, callback: (ArrayList<MediaModel>) -> Unit) {
        // Java entry point for paging, with the Kotlin defaults written out apart from page size
        // and index.
        loadImage(context, MediaMimeType.IMAGE_DEFAULT, 1024, -1, "", pageSize, pageIndex, "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc", callback)
    }

    /**
     * @param context   上下文
     * @param mimeType  需要查询的视频类型,为空查询全部
     * @param minSize   过滤图片大小,字节
     * @param maxSize   过滤图片大小,字节,maxSize = -1 表示不过滤
     * @param folder    过滤视频文件夹
     * @param orderBy   排序字段,默认["date_modified desc"]
     * @param callback  查询结果回调Main线程
     * 查询所有视频
     */
    @JvmStatic
    fun loadVideo(
        context: Context?,
        mimeType: ArrayList<String> = MediaMimeType.VIDEO_DEFAULT,
        minSize: Int = 1024,
        maxSize: Int = -1,
        folder: String = "",
        orderBy: String = "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc",
        callback: (ArrayList<MediaModel>) -> Unit
    ) {
        // Follows the same flow as loadImage, adding a DURATION column and a minimum-length check.
        // A null context returns with no callback, and an empty MIME list is filled in place with
        // the video defaults.
        context ?: return
        if (mimeType.isEmpty())
            mimeType.addAll(MediaMimeType.VIDEO_DEFAULT)
        thread {
            // Collects passing rows; the list is posted only when the query returned a cursor.
            val data = arrayListOf<MediaModel>()
            // 定义属性的列
            val columns = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.DURATION
            )
            // 通过uri获得ContentProvider的图片信息
            val cursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns,
                if (mimeType.isEmpty()) null else getSelection(mimeType),
                mimeType.toTypedArray(),
                orderBy
            )
            cursor?.let {
                // Rows are read in orderBy order over the whole video table.
                while (cursor.moveToNext()) {
                    // 图像路径
                    val path = cursor.getString(0)
                    // Indexes in the getString, getLong and getInt calls follow the columns array:
                    // 0 path, 1 size, 2 width, 3 height, 4 duration. Rows at or below 1000 ms are
                    // skipped, so a 1000 ms clip is dropped and a 1001 ms clip kept.
                    val file = File(path)
                    // 当文件不存在时
                    if (!file.exists()) continue
                    // 过滤的文件夹
                    if (folder.isNotEmpty() && folder != file.parent) continue
                    // 图片大小
                    val size = cursor.getLong(1)
                    // 过滤图片大小
                    if (size < minSize) continue
                    // 过滤图片大小
                    if (maxSize != -1 && size > maxSize) continue
                    // 时长
                    val duration = cursor.getLong(4)
                    // 过滤视频最少长度
                    if (duration <= 1000) continue
                    // 图像宽
                    var width = cursor.getInt(2)
                    // 图像高
                    var height = cursor.getInt(3)
                    // 无效的查询结果
                    if (width == 0 || height == 0) {
                        // Unlike images, the MediaStore width and height are kept when both are
                        // non-zero; the file is opened with MediaMetadataRetriever only when
                        // either one is 0.
                        val videoSize = getVideoSize(path)
                        width = videoSize.width
                        height = videoSize.height
                    }
                    // 无效的查询结果
                    if (width == 0 || height == 0) {
                        // Still 0 after reading the metadata, or the read failed, so the row is
                        // dropped.
                        continue
                    }
                    // Video rows also carry the raw and formatted duration.
                    val mediaModel = MediaModel()
                    mediaModel.path = path
                    mediaModel.name = file.name
                    mediaModel.size = size
                    mediaModel.sizeTransform = transformSize(size)
                    mediaModel.duration = duration
                    // Formatted as mm:ss unless the video runs over one hour; see transformTime.
                    mediaModel.durationTransform = transformTime(duration)
                    mediaModel.width = width
                    mediaModel.height = height
                    mediaModel.lastModified = file.lastModified()
                    // 2 表示视频
                    mediaModel.type = MediaPickerConfig.TYPE_VIDEO
                    data.add(mediaModel)
                }
                cursor.close()
                // The main-thread callback receives the list after the cursor is closed.
                Handler(Looper.getMainLooper()).post { callback.invoke(data) }
            }
        }
    }

    /**
     * @param context   上下文
     * @param callback  查询结果回调Main线程
     * Java 查询所有视频
     */
    @JvmStatic
    fun loadVideoJava(context: Context?, callback: (ArrayList<MediaModel>) -> Unit) {
        // Java wrapper passing the same values as the Kotlin defaults of loadVideo.
        loadVideo(context, MediaMimeType.VIDEO_DEFAULT, 1024, -1, "", "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc", callback)
    }

    /**
     * @param context   上下文
     * @param mimeType  需要查询的图片类型,为空查询全部
     * @param minSize   过滤图片大小,字节
     * @param maxSize   过滤图片大小,字节,maxSize = -1 表示不过滤
     * @param folder    过滤图片文件夹
     * @param pageSize  分页大小
     * @param pageIndex 分页偏移量
     * @param orderBy   排序字段,默认["date_modified desc"]
     * @param callback  查询结果回调Main线程
     * 分页查询视频
     */
    @JvmStatic
    fun loadVideo(
        context: Context?,
        mimeType: ArrayList<String> = MediaMimeType.VIDEO_DEFAULT,
        minSize: Int = 1024,
        maxSize: Int = -1,
        folder: String = "",
        pageSize: Int = 24,
        pageIndex: Int = 0,
        orderBy: String = "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc",
        callback: (ArrayList<MediaModel>) -> Unit
    ) {
        // Paged video loader with the same checks as loadVideo. Rows dropped after LIMIT is
        // applied can leave a page shorter than pageSize.
        context ?: return
        if (mimeType.isEmpty())
            mimeType.addAll(MediaMimeType.VIDEO_DEFAULT)
        thread {
            val data = arrayListOf<MediaModel>()
            // 定义属性的列
            val columns = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.DURATION
            )
            // 通过uri获得ContentProvider的图片信息
            val cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On R the sort string is not split on commas: the whole stripped orderBy becomes
                // one column name, so only a single-column sort fits this branch.
                val queryArgs = Bundle()
                // 排序方式
                if (orderBy.contains("desc"))
                    queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
                else
                    queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_ASCENDING)
                // 排序字段
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(orderBy.replace(" ", "").replace("desc", "").replace("asc", "")))
                // Limit and offset match the paged image loader: offset = pageIndex * pageSize.
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, pageSize)
                queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, pageIndex * pageSize)
                if (mimeType.isNotEmpty())
                    // MIME values are inlined as literals, so the folder patterns are the only
                    // selection arguments.
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, getSelectionValue(mimeType, folder))
                // An empty folder gives an empty argument array to match a selection with no
                // placeholders.
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, getFolderArgs(folder))
                context.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    columns, queryArgs, null
                )
            } else {
                // Pre-R path: LIMIT and OFFSET ride on the sort string, with the MIME arguments
                // ahead of the folder patterns.
                context.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    if (mimeType.isEmpty()) null else getSelection(mimeType, folder),
                    mimeType.toTypedArray() + getFolderArgs(folder),
                    "$orderBy limit $pageSize offset ${pageSize * pageIndex}"
                )
            }
            // Returns from the thread with no callback when the query yields no cursor.
            cursor ?: return@thread
            // The SQL page is already folder-filtered; the checks below still run per row.
            while (cursor.moveToNext()) {
                // 图像路径
                val path = cursor.getString(0)
                val file = File(path)
                // 当文件不存在时
                if (!file.exists()) continue
                // 过滤的文件夹
                if (folder.isNotEmpty() && folder != file.parent) continue
                // 图片大小
                val size = cursor.getLong(1)
                // 过滤图片大小
                if (size < minSize) continue
                // 过滤图片大小
                if (maxSize != -1 && size > maxSize) continue
                // 时长
                val duration = cursor.getLong(4)
                // 过滤视频最少长度
                if (duration <= 1000) continue
                // 图像宽
                var width = cursor.getInt(2)
                // 图像高
                var height = cursor.getInt(3)
                // 无效的查询结果
                if (width == 0 || height == 0) {
                    // Falls back to the file's metadata only when the store reports a 0 dimension.
                    val videoSize = getVideoSize(path)
                    width = videoSize.width
                    height = videoSize.height
                }
                // 无效的查询结果
                if (width == 0 || height == 0) {
                    // Videos with no readable size are left out.
                    continue
                }
                val mediaModel = MediaModel()
                mediaModel.path = path
                mediaModel.name = file.name
                mediaModel.size = size
                mediaModel.sizeTransform = transformSize(size)
                mediaModel.duration = duration
                mediaModel.durationTransform = transformTime(duration)
                mediaModel.width = width
                mediaModel.height = height
                mediaModel.lastModified = file.lastModified()
                // 2 表示视频
                mediaModel.type = MediaPickerConfig.TYPE_VIDEO
                // Rows are added in cursor order, which keeps the requested sort.
                data.add(mediaModel)
            }
            cursor.close()
            // Delivered on the main thread after the cursor is closed.
            Handler(Looper.getMainLooper()).post { callback.invoke(data) }
        }
    }

    /**
     * @param context   上下文
     * @param pageSize  分页大小
     * @param pageIndex 分页偏移
     * @param callback  查询结果回调Main线程
     * Java 分页查询视频
     */
    @JvmStatic
    fun loadVideoJava(context: Context?, pageSize: Int, pageIndex: Int, callback: (ArrayList<MediaModel>) -> Unit) {
        // Java entry point for paged videos, with the other values written out to match the Kotlin
        // defaults.
        loadVideo(context, MediaMimeType.VIDEO_DEFAULT, 1024, -1, "", pageSize, pageIndex, "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc", callback)
    }

    /**
     * @param context   上下文
     * @param mimeType  需要查询的图片类型,为空查询全部
     * @param minSize   过滤图片大小,字节
     * @param maxSize   过滤图片大小,字节,maxSize = -1 表示不过滤
     * @param folder    过滤图片文件夹
     * @param orderBy   排序字段,默认["date_modified desc"]
     * @param callback  查询结果回调Main线程
     * 查询所有音频
     */
    @JvmStatic
    fun loadAudio(
        context: Context?,
        mimeType: ArrayList<String> = MediaMimeType.AUDIO_DEFAULT,
        minSize: Int = 1024,
        maxSize: Int = -1,
        folder: String = "",
        orderBy: String = "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc",
        callback: (ArrayList<MediaModel>) -> Unit
    ) {
        // Audio rows have no dimensions: the columns are path, size and duration, read at indexes
        // 0, 1 and 2. A null context returns with no callback, and an empty MIME list is filled in
        // place with the audio defaults.
        context ?: return
        if (mimeType.isEmpty())
            mimeType.addAll(MediaMimeType.AUDIO_DEFAULT)
        thread {
            val data = arrayListOf<MediaModel>()
            // 定义属性的列
            val columns = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DURATION
            )
            // 通过uri获得ContentProvider的图片信息
            val cursor = context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns,
                if (mimeType.isEmpty()) null else getSelection(mimeType),
                mimeType.toTypedArray(),
                orderBy
            )
            // A null cursor skips both the scan and the callback.
            cursor?.let {
                while (cursor.moveToNext()) {
                    // 图像路径
                    val path = cursor.getString(0)
                    // Besides the existence, folder and size checks, rows at or below 1000 ms of
                    // duration are skipped.
                    val file = File(path)
                    // 当文件不存在时
                    if (!file.exists()) continue
                    // 过滤的文件夹
                    if (folder.isNotEmpty() && folder != file.parent) continue
                    // 图片大小
                    val size = cursor.getLong(1)
                    // 过滤图片大小
                    if (size < minSize) continue
                    // 过滤图片大小
                    if (maxSize != -1 && size > maxSize) continue
                    // 时长
                    val duration = cursor.getLong(2)
                    // 过滤音频最少长度
                    if (duration <= 1000) continue
                    // Width and height are not set for audio and keep their MediaModel defaults.
                    val mediaModel = MediaModel()
                    mediaModel.path = path
                    mediaModel.name = file.name
                    mediaModel.size = size
                    mediaModel.sizeTransform = transformSize(size)
                    mediaModel.duration = duration
                    mediaModel.durationTransform = transformTime(duration)
                    mediaModel.lastModified = file.lastModified()
                    // 3 表示音频
                    mediaModel.type = MediaPickerConfig.TYPE_AUDIO
                    data.add(mediaModel)
                }
                cursor.close()
                // The callback receives the list on the main thread once the cursor is closed.
                Handler(Looper.getMainLooper()).post { callback.invoke(data) }
            }
        }
    }

    /**
     * @param context   上下文
     * @param callback  查询结果回调Main线程
     * Java 查询所有音频
     */
    @JvmStatic
    fun loadAudioJava(context: Context?, callback: (ArrayList<MediaModel>) -> Unit) {
        // Java wrapper with the Kotlin defaults of loadAudio written out.
        loadAudio(context, MediaMimeType.AUDIO_DEFAULT, 1024, -1, "", "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc", callback)
    }

    /**
     * @param context   上下文
     * @param mimeType  需要查询的图片类型,为空查询全部
     * @param minSize   过滤图片大小,字节
     * @param maxSize   过滤图片大小,字节,maxSize = -1 表示不过滤
     * @param folder    过滤图片文件夹
     * @param pageSize  分页大小
     * @param pageIndex 分页偏移量
     * @param orderBy   排序字段,默认["date_modified desc"]
     * @param callback  查询结果回调Main线程
     * 分页查询音频
     */
    @JvmStatic
    fun loadAudio(
        context: Context?,
        mimeType: ArrayList<String> = MediaMimeType.AUDIO_DEFAULT,
        minSize: Int = 1024,
        maxSize: Int = -1,
        folder: String = "",
        pageSize: Int = 24,
        pageIndex: Int = 0,
        orderBy: String = "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc",
        callback: (ArrayList<MediaModel>) -> Unit
    ) {
        // Paged audio loader; the same rule holds that rows dropped after the limit leave a short
        // page.
        context ?: return
        if (mimeType.isEmpty())
            mimeType.addAll(MediaMimeType.AUDIO_DEFAULT)
        thread {
            val data = arrayListOf<MediaModel>()
            // 定义属性的列
            val columns = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DURATION
            )
            // 通过uri获得ContentProvider的图片信息
            val cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On R the query Bundle carries sort, direction, page window and selection.
                val queryArgs = Bundle()
                // The whole stripped orderBy becomes a single sort column, as in the paged video
                // loader.
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(orderBy.replace(" ", "").replace("desc", "").replace("asc", "")))
                // 排序方式
                if (orderBy.contains("desc"))
                    queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
                else
                    queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_ASCENDING)
                // Page size maps to LIMIT and pageIndex * pageSize to OFFSET.
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, pageSize)
                queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, pageIndex * pageSize)
                if (mimeType.isNotEmpty())
                    // MIME values are inlined as quoted literals through getSelectionValue.
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, getSelectionValue(mimeType, folder))
                // Only the folder patterns, or an empty array, are passed as selection arguments.
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, getFolderArgs(folder))
                context.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns, queryArgs, null
                )
            } else {
                // Pre-R path with the page window appended to the sort string and the folder
                // patterns after the MIME values.
                context.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    if (mimeType.isEmpty()) null else getSelection(mimeType, folder),
                    mimeType.toTypedArray() + getFolderArgs(folder),
                    "$orderBy limit $pageSize offset ${pageSize * pageIndex}"
                )
            }
            // A missing cursor ends the worker without a callback.
            cursor ?: return@thread
            // Each row is checked against the file on disk before it is kept.
            while (cursor.moveToNext()) {
                // 图像路径
                val path = cursor.getString(0)
                val file = File(path)
                // 当文件不存在时
                if (!file.exists()) continue
                // 过滤的文件夹
                if (folder.isNotEmpty() && folder != file.parent) continue
                // 图片大小
                val size = cursor.getLong(1)
                // 过滤图片大小
                if (size < minSize) continue
                // 过滤图片大小
                if (maxSize != -1 && size > maxSize) continue
                // 时长
                val duration = cursor.getLong(2)
                // 过滤音频最少长度
                if (duration <= 1000) continue
                // Only the path, name, size, duration and modification time are filled for audio.
                val mediaModel = MediaModel()
                mediaModel.path = path
                mediaModel.name = file.name
                mediaModel.size = size
                mediaModel.sizeTransform = transformSize(size)
                mediaModel.duration = duration
                mediaModel.durationTransform = transformTime(duration)
                mediaModel.lastModified = file.lastModified()
                // 3 表示音频
                mediaModel.type = MediaPickerConfig.TYPE_AUDIO
                // Kept rows stay in the order of the query sort.
                data.add(mediaModel)
            }
            cursor.close()
            // The list is posted to the main thread after the cursor is closed.
            Handler(Looper.getMainLooper()).post { callback.invoke(data) }
        }
    }

    /**
     * @param context   上下文
     * @param pageSize  分页大小
     * @param pageIndex 分页偏移
     * @param callback  查询结果回调Main线程
     * Java 分页查询音频
     */
    @JvmStatic
    fun loadAudioJava(context: Context?, pageSize: Int, pageIndex: Int, callback: (ArrayList<MediaModel>) -> Unit) {
        // Java entry point for paged audio, with the remaining values matching the Kotlin
        // defaults.
        loadAudio(context, MediaMimeType.AUDIO_DEFAULT, 1024, -1, "", pageSize, pageIndex, "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc", callback)
    }

    /**
     * @param context   上下文
     * @param type      1 image 2 video 3 audio
     * 获得支持的多媒体类型
     */
    @JvmStatic
    fun loadMimeType(context: Context?, type: Int): HashSet<String> {
        // Runs its query synchronously on the calling thread, unlike the loaders, and returns an
        // empty set for a null context or a null cursor.
        context ?: return hashSetOf()
        // 通过uri获得ContentProvider的图片信息
        val uri = when (type) {
            // Type codes other than video or audio fall back to the image table.
            MediaPickerConfig.TYPE_IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            MediaPickerConfig.TYPE_VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            MediaPickerConfig.TYPE_AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        // The set removes duplicates, so each MIME type appears once however many files share it.
        val hashSet = hashSetOf<String>()
        val cursor =
            context.contentResolver.query(
                uri,
                arrayOf(
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATA
                ), null, null, null
            )
        cursor?.let {
            // Every row of the table is read. Lowercasing with the default locale merges entries
            // that differ only in case.
            while (cursor.moveToNext()) {
                val mimeType = cursor.getString(0)
                hashSet.add(mimeType.lowercase(Locale.getDefault()))
            }
            cursor.close()
        }
        // Each collected type is written to the debug log under TAG.
        hashSet.forEach { logD(it) }
        return hashSet
    }

    /**
     * Formats a byte count with binary units, rounds to two decimals half-up, then prints the
     * Double, so trailing zeros drop: 1536 gives 1.5KB, 5,000,000 gives 4.77MB, 512 gives 512B,
     * and zero or negative gives 0B.
     */
    @JvmStatic
    fun transformSize(size: Long): String {
        var tempsize: String
        val intsize: Double
        var df: Double
        if (size <= 0) {
            tempsize = "0B"
        } else if (size < 1024) {
            tempsize = "${size}B"
        } else if (size < 1024 * 1024) {
            intsize = size / 1024.0
            tempsize = "${BigDecimal(intsize).setScale(2, RoundingMode.HALF_UP).toDouble()}KB"
        } else if (size < 1024 * 1024 * 1024) {
            intsize = size / (1024.0 * 1024)
            df = BigDecimal(intsize).setScale(2, RoundingMode.HALF_UP).toDouble()
            tempsize = "${df}MB"
        } else {
            // Sizes of one GiB and above are all shown in GB, with no larger unit.
            intsize = size / (1024.0 * 1024 * 1024)
            df = BigDecimal(intsize).setScale(2, RoundingMode.HALF_UP).toDouble()
            tempsize = "${df}GB"
        }
        return tempsize
    }

    /**
     * @param path 媒体路径
     * 获取图片宽高
     */
    @JvmStatic
    fun getImageSize(path: String): Size {
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
        // pixels; the EXIF orientation then decides whether to swap them.
        return try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            val exif = ExifInterface(path)
            val degree = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            when (degree) {
                // A rotation of 90 or 270 degrees means the stored width is the displayed height,
                // so the pair is swapped: a 4000x3000 image tagged ROTATE_90 reports 3000x4000.
                ExifInterface.ORIENTATION_ROTATE_90,
                ExifInterface.ORIENTATION_ROTATE_270 -> Size(options.outHeight, options.outWidth)
                else -> Size(options.outWidth, options.outHeight)
            }
        } catch (e: Exception) {
            // Any exception, such as the ExifInterface constructor failing to read the file,
            // yields 0x0, which the image loaders treat as invalid.
            logD("获取图片宽高异常")
            Size(0, 0)
        }
    }

    /**
     * @param path 媒体路径
     * 获取视频宽高
     */
    @JvmStatic
    fun getVideoSize(path: String): Size {
        // Width and height stay 0 when a metadata key is missing or parsing throws. release runs
        // in finally, so the retriever is freed on both paths.
        val mediaMetadataRetriever = MediaMetadataRetriever()
        var width = 0
        var height = 0
        try {
            mediaMetadataRetriever.setDataSource(path)
            val stringWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val stringHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            // extractMetadata returns a string, and a null or empty value leaves that dimension at
            // 0.
            if (!stringWidth.isNullOrEmpty()) {
                width = stringWidth.toInt()
            }
            if (!stringHeight.isNullOrEmpty()) {
                height = stringHeight.toInt()
            }
        } catch (e: Exception) {
            logD("获取视频宽高异常")
        } finally {
            mediaMetadataRetriever.release()
        }
        return Size(width, height)
    }

    /**
     * @param path 媒体路径
     * 判断视频是否包含音轨
     */
    @JvmStatic
    fun hasAudio(path: String): Boolean {
        // The result is true only when METADATA_KEY_HAS_AUDIO reads exactly yes; a null value
        // gives false. Errors from setDataSource are not caught here and reach the caller.
        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(path)
        // METADATA_KEY_HAS_AUDIO value yes
        val hasAudio = "yes" == mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
        mediaMetadataRetriever.release()
        return hasAudio
    }

    /**
     * @param path 媒体路径
     * 获得媒体时长
     */
    @JvmStatic
    fun getMediaDuration(path: String): Long {
        // The retriever is released before parsing, since only the string is needed afterwards. A
        // missing or non-numeric value leaves the duration at 0 ms; errors from setDataSource
        // reach the caller.
        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(path)
        val stringDuration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        mediaMetadataRetriever.release()
        var duration: Long = 0
        try {
            if (!stringDuration.isNullOrEmpty()) {
                duration = stringDuration.toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return duration
    }

    /**
     * @param duration  单位毫秒
     * @param needHour  duration > 1h 或 needHour = true 时显示小时
     * 转换_时分秒
     */
    @JvmStatic
    fun transformTime(duration: Long, needHour: Boolean = false): String {
        // Integer division truncates to whole seconds, so 65,999 ms gives 01:05. Durations
        // strictly over 3,600,000 ms, or needHour, switch to hh:mm:ss: 3,725,000 ms gives
        // 01:02:05. Exactly one hour is not over, so it prints 60:00.
        val format: String
        if (duration > 1000 * 60 * 60 || needHour) {
            val second = duration / 1000
            val hours = second / 3600
            val minutes = second % 3600 / 60
            val seconds = second % 60
            // A fixed locale keeps the zero-padded output independent of the device locale.
            format = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            val second = duration / 1000
            val minutes = second / 60
            val seconds = second % 60
            format = String.format(Locale.CHINA, "%02d:%02d", minutes, seconds)
        }
        return format
    }

    /**
     * @param duration  单位毫秒
     * Java 转换_时分秒
     */
    @JvmStatic
    fun transformTimeJava(duration: Long): String {
        // Forwards with needHour left false, so the hour field appears only past one hour.
        return transformTime(duration = duration)
    }

    /**
     * @param context   上下文
     * @param imagePath 图片路径
     * 删除图片
     */
    @JvmStatic
    fun deleteImage(context: Context?, imagePath: String?) {
        // Removes the row from the image table; see delete.
        delete(context = context, deletePath = imagePath, type = MediaPickerConfig.TYPE_IMAGE)
    }

    /**
     * @param context   上下文
     * @param videoPath 视频路径
     * 删除视频
     */
    @JvmStatic
    fun deleteVideo(context: Context?, videoPath: String?) {
        // Removes the row from the video table; see delete.
        delete(context = context, deletePath = videoPath, type = MediaPickerConfig.TYPE_VIDEO)
    }

    /**
     * @param context   上下文
     * @param audioPath 音频路径
     * 删除音频
     */
    @JvmStatic
    fun deleteAudio(context: Context?, audioPath: String?) {
        // Removes the row from the audio table; see delete.
        delete(context = context, deletePath = audioPath, type = MediaPickerConfig.TYPE_AUDIO)
    }

    /**
     * @param context       上下文
     * @param type          1 image 2 video 3 audio
     * @param deletePath    删除路径
     * 删除
     */
    private  fun delete(type: Int, context: Context?, deletePath: String?) {
        // A null context or an empty path does nothing. The row is matched on _data equal to the
        // exact path and removed through the ContentResolver; no File call is made here. Unknown
        // type codes fall back to the image table.
        context ?: return
        if (deletePath.isNullOrEmpty()) return
        // 通过uri获得ContentProvider的图片信息
        val uri = when (type) {
            MediaPickerConfig.TYPE_IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            MediaPickerConfig.TYPE_VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            MediaPickerConfig.TYPE_AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        // The number of deleted rows is not returned to the caller.
        context.contentResolver.delete(uri,"_data=?", arrayOf(deletePath))
    }

    /**
     * @param context   上下文
     * @param oldPath   修改之前图片路径
     * @param newPath   修改图片路径
     * 修改图片名
     */
    @JvmStatic
    fun updateImageName(context: Context?, oldPath: String?, newPath: String?) {
        // Renames within the image table; see updateName.
        updateName(context = context, oldPath = oldPath, newPath = newPath, type = MediaPickerConfig.TYPE_IMAGE)
    }

    /**
     * @param context   上下文
     * @param oldPath   修改之前视频路径
     * @param newPath   修改视频路径
     * 修改视频名
     */
    @JvmStatic
    fun updateVideoName(context: Context?, oldPath: String?, newPath: String?) {
        // Renames within the video table; see updateName.
        updateName(context = context, oldPath = oldPath, newPath = newPath, type = MediaPickerConfig.TYPE_VIDEO)
    }

    /**
     * @param context   上下文
     * @param oldPath   修改之前音频路径
     * @param newPath   修改音频路径
     * 修改音频名
     */
    @JvmStatic
    fun updateAudioName(context: Context?, oldPath: String?, newPath: String?) {
        // Renames within the audio table; see updateName.
        updateName(context = context, oldPath = oldPath, newPath = newPath, type = MediaPickerConfig.TYPE_AUDIO)
    }

    /**
     * @param context   上下文
     * @param oldPath   修改之前路径
     * @param newPath   修改名路径
     * @param type      1 image 2 video 3 audio
     * 修改名
     */
    private  fun updateName(context: Context?, oldPath: String?, newPath: String?, type: Int) {
        // Nothing happens for a null context, an empty path or identical paths. The _data of the
        // row whose path equals oldPath is set to newPath, then newPath is rescanned.
        // refreshSystemMedia returns early unless a file already exists at newPath, so the file
        // must be moved on disk before this call.
        context ?: return
        if (oldPath.isNullOrEmpty() || newPath.isNullOrEmpty()) return
        if (oldPath == newPath) return
        // 通过uri获得ContentProvider的图片信息
        val uri = when (type) {
            MediaPickerConfig.TYPE_IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            MediaPickerConfig.TYPE_VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            MediaPickerConfig.TYPE_AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val values = ContentValues()
        values.put("_data",newPath)
        // The row is matched on the exact old path, as in delete.
        context.contentResolver.update(uri,values,"_data=?", arrayOf(oldPath))
        refreshSystemMedia(context = context, mediaPath = newPath)
    }

    /**
     * @param context   上下文
     * @param mediaPath 图片路径
     * @return Uri
     * 根据图片路径,查询出图片 uri
     */
    @JvmStatic
    fun findImageUriByPath(context: Context?, mediaPath: String?): Uri? {
        // Looks the path up in the image table; see findUriByPath.
        return findUriByPath(context, MediaPickerConfig.TYPE_IMAGE, mediaPath)
    }

    /**
     * @param context   上下文
     * @param mediaPath 视频路径
     * @return Uri
     * 根据视频路径,查询出视频 uri
     */
    @JvmStatic
    fun findVideoUriByPath(context: Context?, mediaPath: String?): Uri? {
        // Looks the path up in the video table; see findUriByPath.
        return findUriByPath(context, MediaPickerConfig.TYPE_VIDEO, mediaPath)
    }

    /**
     * @param context   上下文
     * @param mediaPath 音频路径
     * @return Uri
     * 根据音频路径,查询出音频 uri
     */
    @JvmStatic
    fun findAudioUriByPath(context: Context?, mediaPath: String?): Uri? {
        // Looks the path up in the audio table; see findUriByPath.
        return findUriByPath(context, MediaPickerConfig.TYPE_AUDIO, mediaPath)
    }

    /**
     * @param context   上下文
     * @param mediaPath 媒体路径
     * @param type      1 image 2 video 3 audio
     * @return Uri
     * 根据路径,查询出 uri
     */
    private  fun findUriByPath(context: Context?, type: Int, mediaPath: String?): Uri? {
        // Returns null for a null context, an empty path, no matching row or any exception during
        // the query. Otherwise the row's _id is appended to the table URI, so id 42 in the image
        // table gives the image media URI with /42 on the end.
        context ?: return null
        if (mediaPath.isNullOrEmpty()) return null
        // 通过uri获得ContentProvider的图片信息
        val uri = when (type) {
            MediaPickerConfig.TYPE_IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            MediaPickerConfig.TYPE_VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            MediaPickerConfig.TYPE_AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        var findUri: Uri? = null
        try {
            val cursor = context.contentResolver.query(uri, arrayOf("_id"), "_data=? ", arrayOf(mediaPath), null)
            cursor?.let {
                // Only the first matching row is used if several share the path.
                if (cursor.moveToFirst()) {
                    val id = cursor.getInt(0)
                    findUri = Uri.withAppendedPath(uri, id.toString())
                }
                cursor.close()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return findUri
    }

    /**
     * @param context   上下文
     * @param mediaPath 多媒体路径
     * 刷新系统媒体库
     */
    @JvmStatic
    fun refreshSystemMedia(context: Context?, mediaPath: String?) {
        // Does nothing unless the context is present and a file exists at the path. scanFile asks
        // the media scanner to index it; the null MIME array leaves the type to the scanner, and
        // the null callback means completion is not reported.
        context ?: return
        if (mediaPath.isNullOrEmpty()) return
        val file = File(mediaPath)
        if (!file.exists()) return
        MediaScannerConnection.scanFile(context, arrayOf(file.toString()), null, null)
    }

    /**
     * @param message 打印信息
     * 打印日志类
     */
    private fun logD(message:String) {
        // Debug-level log under TAG.
        Log.d(TAG,message)
    }

    /**
     * @param time 传入时间
     * 以秒为单位时间更新
     */
    fun updateTime2(time: Long): String {
        // Converts milliseconds to mm:ss with no hour field, so minutes grow past 59: 3,725,000 ms
        // gives 62:05.
        val second = time / 1000
        val minutes = second / 60
        val seconds = second % 60
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds)
    }

    /**
     * @param time 传入时间
     * 以秒为单位时间更新
     */
    fun updateTime3(time: Long): String {
        // Always hh:mm:ss from milliseconds; 3,725,000 ms gives 01:02:05.
        val second = time / 1000
        val hours = second / 3600
        val minutes = second % 3600 / 60
        val seconds = second % 60
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * @param string 传入字符
     * @param end    结束时间
     * @param start  开始时间
     * 以秒为单位时间更新
     */
    fun formatTimeUnit2(string: String, end: Long, start: Long): String {
        // The prefix plus the elapsed milliseconds from start to end as mm:ss; end 90,000 and
        // start 0 give the prefix followed by 01:30.
        return string + updateTime2(end - start)
    }

    /**
     * @param string 传入字符
     * @param end    结束时间
     * @param start  开始时间
     * 以秒为单位时间更新
     */
    fun formatTimeUnit3(string: String, end: Long, start: Long): String {
        // The prefix plus the elapsed milliseconds as hh:mm:ss, so one hour and five seconds
        // prints 01:00:05.
        return string + updateTime3(end - start)
    }

    /**
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 相差的时间
     * 计算两个时间差
     */
    fun calcTime3(startTime: String, endTime: String): String {
        // Both strings need at least three colon-separated integer fields; anything else throws
        // inside the try and the method returns 00:00:00. Example: 01:10:05 to 02:05:00 is 4205
        // and 7500 seconds, a difference of 3295, printed 00:54:55.
        try {
            val startTimeSplit: List<String> = startTime.split(":")
            val endTimeSplit: List<String> = endTime.split(":")
            // 换算成秒再相减,分秒不足时向上一位借位
            val startSeconds: Int = startTimeSplit[0].toInt() * 3600 + startTimeSplit[1].toInt() * 60 + startTimeSplit[2].toInt()
            val endSeconds: Int = endTimeSplit[0].toInt() * 3600 + endTimeSplit[1].toInt() * 60 + endTimeSplit[2].toInt()
            val diff: Int = endSeconds - startSeconds
            val hours: Int = diff / 3600
            val minutes: Int = diff % 3600 / 60
            val seconds: Int = diff % 60
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return "00:00:00"
    }

    /**
     * @param string 传入字符
     * @param end    结束时间
     * @param start  开始时间
     * 以秒为单位时间格式化
     */
    fun formatTimeUnit1(string: String?, end: Int, start: Int): String {
        // Takes seconds, not milliseconds: prefix Used with end 3725 and start 0 gives Used
        // 01:02:05. A null prefix is printed by %s as the text null.
        try {
            val time: Int = end - start
            return String.format(Locale.CHINA, "%s%02d:%02d:%02d", string, time / 3600, time % 3600 / 60, time % 60)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
