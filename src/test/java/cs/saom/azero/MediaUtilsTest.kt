/*
 * Drives two media loaders, the library's MediaUtils and the app's own, against an in-memory media
 * store and real files in the public DCIM and Pictures folders, checking which rows each returns
 * and in what order. setUp installs a new MediaStoreProvider before every test. The image and
 * media helpers write a file first and then add its row, so a row's size is the file's real length
 * and each later row counts as newer. load turns every callback-style call into a plain return
 * value. The last test covers the formatting helpers and MediaModel's parcel round trip, without
 * using the store.
 */
package cs.saom.azero

import android.app.Activity
import android.os.Environment
import android.os.Parcel
import android.provider.MediaStore
import android.util.Size
import com.melrivel.pickmedialib.model.MediaMimeType
import com.melrivel.pickmedialib.utils.MediaUtils
import cs.saom.azero.TestSupport.MediaStoreProvider
import cs.saom.azero.entity.MediaModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.util.DataSource
import java.io.File
import cs.saom.azero.util.MediaUtils as AppMediaUtils

@RunWith(RobolectricTestRunner::class)
class MediaUtilsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val camera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    private val album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    /**
     * These URIs have images, video and audio as their second path segment, which
     * MediaStoreProvider maps to its three tables.
     */
    private val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    private val videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    private val audios = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    private lateinit var mediaStore: MediaStoreProvider
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        mediaStore = MediaStoreProvider.install()
        // The app's load calls take this Activity, while the library's take the application.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Writes a side-by-side PNG and adds an image row whose width and height both equal side. A
     * larger side gives a larger file, and the first test's size filters depend on that.
     */
    private fun image(dir: File, name: String, side: Int = 60, mime: String = "image/png") =
        TestSupport.picture(File(dir, name), side, side).also { mediaStore.add(images, it, mime, side, side, 0) }

    /**
     * Writes 2048 zero bytes, which are not real media, and adds a 64×48 row. The MIME type is
     * video/mp4 for the video table and audio/mpeg for any other table, so only the duration tells
     * the rows apart.
     */
    private fun media(table: android.net.Uri, dir: File, name: String, duration: Long) =
        File(dir, name).also { it.writeBytes(ByteArray(2048)); mediaStore.add(table, it, if (table == videos) "video/mp4" else "audio/mpeg", 64, 48, duration) }

    /** Starts a load and waits for its callback on the main thread. */
    private fun <T> load(start: ((T) -> Unit) -> Unit): T {
        // A callback that delivers null never ends the wait, so such a load fails with await's
        // timeout.
        var result: T? = null
        start { result = it }
        TestSupport.await { result != null }
        return result!!
    }

    private fun paths(list: List<com.melrivel.pickmedialib.model.MediaModel>) = list.map { it.path }

    private fun appPaths(list: List<MediaModel>) = list.map { it.path }

    @Test
    fun imageLoadsSkipGoneSmallAndOtherTypesAndFollowTheFilters() {
        // Rows are added in this order, so date_modified runs a=1, small=2, gif=3, gone=4, b=5,
        // and every newest-first list starts with b.
        val a = image(camera, "a.png")
        val small = image(camera, "small.png", 2)
        val gif = image(album, "anim.gif", mime = "image/gif")
        // The row stays but its file is deleted, which is how a missing file is set up.
        image(album, "gone.png").delete()
        val b = image(album, "b.png", 80)
        // Guards the size relations the filters below rely on: small is under 1024 bytes, and a is
        // at least 1024 bytes and smaller than b.
        assertTrue(small.length() < 1024 && a.length() in 1024 until b.length())

        assertEquals(listOf(b.path, a.path), paths(load { MediaUtils.loadImage(app, callback = it) }))
        assertEquals(listOf(b.path, gif.path, a.path), paths(load { MediaUtils.loadImage(app, MediaMimeType.IMAGE_DEFAULT_AND_GIF, callback = it) }))
        // small is in DCIM too, yet only a comes back, so the small-file rule still holds under a
        // folder filter.
        assertEquals(listOf(a.path), paths(load { MediaUtils.loadImage(app, folder = camera.path, callback = it) }))
        // With maxSize equal to a's length, a is kept and the larger b is dropped, so the limit is
        // inclusive.
        assertEquals(listOf(a.path), paths(load { MediaUtils.loadImage(app, maxSize = a.length().toInt(), callback = it) }))
        val first = load<com.melrivel.pickmedialib.model.MediaModel> { MediaUtils.firstImage(app, callback = it) }
        assertEquals(b.path to Size(80, 80), first.path to Size(first.width, first.height))

        // The app's loader keeps the file under 1024 bytes that the library drops, but it still
        // leaves out the GIF and the missing file.
        assertEquals(listOf(b.path, small.path, a.path), appPaths(load { c -> AppMediaUtils.loadPictures(activity) { c(it) } }))
        assertEquals(listOf(small.path, a.path), appPaths(load { c -> AppMediaUtils.loadPictures(activity, camera.path) { c(it) } }))
        assertEquals(b.path, load<MediaModel> { c -> AppMediaUtils.loadFirstPicture(activity) { c(it) } }.path)
    }

    @Test
    fun pagedImageLoadHoldsThePageRows() {
        // p0 to p4 get date_modified 1 to 5, so newest first is p4, p3, p2, p1, p0, and page 1 of
        // size 2 is p2, p1.
        val pictures = (0..4).map { image(camera, "p$it.png") }
        assertEquals(listOf(pictures[2].path, pictures[1].path),
            paths(load { MediaUtils.loadImage(app, pageSize = 2, pageIndex = 1, callback = it) }))
        // Two newer rows are added, one in another folder and one in a DCIM subfolder. The folder
        // page below still starts at p4, so a folder matches only files directly in it, and paging
        // applies after the folder filter.
        image(album, "newest.png")
        image(File(camera, "sub"), "inner.png")
        assertEquals(listOf(pictures[4].path, pictures[3].path),
            paths(load { MediaUtils.loadImage(app, folder = camera.path, pageSize = 2, callback = it) }))
    }

    @Test
    fun videoAndAudioNeedMoreThanASecondInTheLibraryAndAFolderInTheApp() {
        // Durations are in ms. clip at 5000 and song at 65000 are over a second; blink at 500 and
        // beep at 900 are not.
        val clip = media(videos, camera, "clip.mp4", 5_000)
        media(videos, album, "blink.mp4", 500)
        val song = media(audios, album, "song.mp3", 65_000)
        val beep = media(audios, camera, "beep.mp3", 900)
        // This video row has zero width and height, and reading its metadata throws. The library's
        // loadVideo leaves it out, while the app's loadVideos keeps it.
        val broken = File(album, "broken.mp4").also { it.writeBytes(ByteArray(2048)) }
        mediaStore.add(videos, broken, "video/mp4", 0, 0, 5_000)
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.path), IllegalArgumentException())

        val video = load<ArrayList<com.melrivel.pickmedialib.model.MediaModel>> { MediaUtils.loadVideo(app, callback = it) }.single()
        // 5000 ms shows as 00:05 and 65000 ms as 01:05. The library's model marks video as type 2
        // and audio as type 3.
        assertEquals(listOf(clip.path, "00:05", 2), listOf(video.path, video.durationTransform, video.type))
        val audio = load<ArrayList<com.melrivel.pickmedialib.model.MediaModel>> { MediaUtils.loadAudio(app, callback = it) }.single()
        assertEquals(listOf(song.path, "01:05", 3), listOf(audio.path, audio.durationTransform, audio.type))

        assertEquals(3, load<ArrayList<MediaModel>> { c -> AppMediaUtils.loadVideos(activity) { c(it) } }.size)
        assertEquals(listOf(clip.path), appPaths(load { c -> AppMediaUtils.loadVideos(activity, camera.path) { c(it) } }))
        // beep has date_modified 4 and song has 3, so beep comes first even though it lasts under
        // a second.
        assertEquals(listOf(beep.path, song.path), appPaths(load { c -> AppMediaUtils.loadAudios(activity) { c(it) } }))
        val model = load<ArrayList<MediaModel>> { c -> AppMediaUtils.loadAudios(activity, album.path) { c(it) } }.single()
        // The app's model keeps the duration as formatted text and marks audio with flag 1.
        assertEquals(listOf(song.path, "01:05", 1), listOf(model.path, model.duration, model.flag))
    }

    @Test
    fun rowsAreFoundRenamedScannedAndDeletedByPath() {
        val a = image(camera, "a.png")
        // Adds a second row, id 2, for the same file with an upper-case MIME type. loadMimeType
        // returns it lower-cased, so the set holds two distinct types.
        mediaStore.add(images, a, "IMAGE/JPEG", 1, 1, 0)
        assertEquals(hashSetOf("image/png", "image/jpeg"), MediaUtils.loadMimeType(app, 1))
        val uri = MediaUtils.findImageUriByPath(app, a.path)
        // Of the two rows with this path, the returned URI names id 1.
        assertEquals("$images/1", uri.toString())
        val renamed = File(camera, "renamed.png")
        assertTrue(a.renameTo(renamed))
        // After the rename on disk, no row keeps the old path, the URI stays the same, and the new
        // path goes to the media scanner.
        MediaUtils.updateImageName(app, a.path, renamed.path)
        assertNull(MediaUtils.findImageUriByPath(app, a.path))
        assertEquals(uri, MediaUtils.findImageUriByPath(app, renamed.path))
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(renamed.path))
        // The old path, whose file no longer exists, is not handed to the scanner.
        MediaUtils.refreshSystemMedia(app, a.path)
        assertTrue(!ShadowMediaScannerConnection.getSavedPaths().contains(a.path))
        MediaUtils.deleteImage(app, renamed.path)
        // The second delete targets a path that is already gone and must finish without error
        // before the count is checked.
        AppMediaUtils.deletePicture(app, renamed.path)
        assertEquals(0, mediaStore.count(images))

        val clip = media(videos, camera, "clip.mp4", 5_000)
        val song = media(audios, camera, "song.mp3", 5_000)
        // These new paths have no file behind them, yet the rows are still renamed and can be
        // found by the new path.
        AppMediaUtils.updateVideoName(app, clip.path, "/moved.mp4")
        AppMediaUtils.updateAudioName(app, song.path, "/moved.mp3")
        assertEquals("$videos/1", MediaUtils.findVideoUriByPath(app, "/moved.mp4").toString())
        AppMediaUtils.deleteVideo(app, "/moved.mp4")
        AppMediaUtils.deleteAudio(app, "/moved.mp3")
        assertEquals(0, mediaStore.count(videos) + mediaStore.count(audios))
    }

    @Test
    fun sizesTimesAndModelsAtTheirEdges() {
        // 1024*1024-1 bytes is 1023.999 KB, which rounds to 1024.0KB instead of switching to MB.
        assertEquals(listOf("0B", "1023B", "1.0KB", "1024.0KB", "1.0MB", "1.0GB"),
            listOf(0L, 1023L, 1024L, 1024L * 1024 - 1, 1024L * 1024, 1024L * 1024 * 1024).map { MediaUtils.transformSize(it) })
        // Exactly one hour still prints as minutes, 60:00, and one more millisecond switches to
        // hours. Passing true forces the hour field.
        assertEquals(listOf("60:00", "01:00:00", "00:00:05"),
            listOf(MediaUtils.transformTime(3_600_000), MediaUtils.transformTime(3_600_001), MediaUtils.transformTime(5_000, true)))
        // updateTime2 drops the leftover 999 ms. calcTime3 measures the span between two clock
        // strings across an hour boundary, and an unparsable start gives all zeros.
        assertEquals(listOf("01:01", "01:01:01", "00:00:20", "00:00:00"), listOf(MediaUtils.updateTime2(61_999),
            MediaUtils.updateTime3(3_661_000), MediaUtils.calcTime3("01:59:50", "02:00:10"), MediaUtils.calcTime3("bad", "02:00:10")))
        // The app's calcTime agrees on valid input but does not give zeros for an unparsable
        // start.
        assertEquals(listOf("01:01", "01:01:01", "00:01:11", "00:00:10"), listOf(AppMediaUtils.updateTime2(61_999),
            AppMediaUtils.updateTime3(3_661_000), AppMediaUtils.calcTime("01:59:50", "02:01:01"), AppMediaUtils.calcTime("bad", "02:03:04")))
        assertEquals(Size(40, 30), MediaUtils.getImageSize(TestSupport.picture(File(camera, "wide.png"), 40, 30).path))

        // 3,725,000 ms is 62 min 5 s, and the duration text keeps minutes past 59 with no hour
        // field.
        val model = MediaModel().apply { path = "/v.mp4"; setMimeType("video/mp4"); setDuration(3_725_000); sizeV = 9 }
        val parcel = Parcel.obtain()
        model.writeToParcel(parcel, 0)
        // Rewinds so the copy reads from the start of what was written.
        parcel.setDataPosition(0)
        val copy = MediaModel.CREATOR.createFromParcel(parcel)
        assertEquals(listOf("/v.mp4", 2, "62:05", 9L), listOf(copy.path, copy.flag, copy.duration, copy.sizeV))
        assertEquals(listOf(0, 1), listOf("image/png", "audio/mpeg").map { MediaModel().apply { setMimeType(it) }.flag })
    }
}
