/*
 * load() runs list() on a new thread and posts the finished list to the main looper, so onLoaded
 * is called once with everything. list() walks each folder with its subfolders, filters by
 * extension set, sorts newest first and slices before building items, so durations are read only
 * for the kept files. All time texts go through formatTime, and the Int formatDuration multiplies
 * as Long, so large second counts do not overflow Int.
 */
package lib.media.picker.util

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Handler
import lib.media.picker.model.AudioItem
import java.io.File
import kotlin.concurrent.thread

/**
 * Media files of the public folders (Movies, Pictures, Music, DCIM, Download, searched through),
 * media store sync, deletion and the time texts the screens show.
 */
object FileUtils {
    /**
     * Page 2 drops the newest 40 files and takes the next 20; each page still walks and sorts
     * every file.
     */
    private const val PAGE_SIZE = 20
    private val FOLDERS = arrayOf(Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_PICTURES,
        Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DOWNLOADS)
    /**
     * Compared with the lowercased text after the last dot, so "CLIP.MP4" counts and
     * "clip.mp4.part" does not.
     */
    private val VIDEO = setOf("mp4", "3gp", "mkv", "webm", "mov", "avi", "flv", "ts", "m4v")
    private val IMAGE = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic")
    private val AUDIO = setOf("mp3", "m4a", "aac", "wav", "amr", "ogg", "flac")

    /** All videos, newest first, handed to [onLoaded] on the main thread. */
    @JvmStatic
    fun loadVideos(context: Context, onLoaded: (ArrayList<AudioItem>) -> Unit) =
        load(context, onLoaded) { list(VIDEO) }

    /** Page [pageIndex] (from 0) of the videos, [PAGE_SIZE] a page; empty past the end. */
    @JvmStatic
    fun loadVideosPage(context: Context, pageIndex: Int, onLoaded: (ArrayList<AudioItem>) -> Unit) =
        load(context, onLoaded) { list(VIDEO, pageIndex * PAGE_SIZE, PAGE_SIZE) }

    @JvmStatic
    fun loadAudios(context: Context, onLoaded: (ArrayList<AudioItem>) -> Unit) =
        load(context, onLoaded) { list(AUDIO) }

    @JvmStatic
    fun loadImages(context: Context, onLoaded: (ArrayList<AudioItem>) -> Unit) =
        load(context, onLoaded) { list(IMAGE) }

    private fun load(context: Context, onLoaded: (ArrayList<AudioItem>) -> Unit, read: () -> ArrayList<AudioItem>) {
        thread {
            val items = read()
            Handler(context.mainLooper).post { onLoaded(items) }
        }
    }

    /** Files of these extensions, newest first, [count] of them from [from] on. */
    private fun list(extensions: Set<String>, from: Int = 0, count: Int = Int.MAX_VALUE): ArrayList<AudioItem> =
        FOLDERS.flatMap { folder ->
            Environment.getExternalStoragePublicDirectory(folder).walk()
                .filter { it.isFile && it.extension.lowercase() in extensions }.toList()
        }.sortedByDescending { it.lastModified() }.drop(from).take(count).mapTo(ArrayList()) { file ->
            AudioItem().apply {
                path = file.path
                name = file.name
                // An identity check: only the IMAGE set itself skips the read, so images get ""
                // and other files each open a MediaMetadataRetriever.
                duration = if (extensions === IMAGE) "" else durationOf(file.path)
            }
        }

    /** The formatted length of a media file; empty when it cannot be read. */
    private fun durationOf(path: String): String {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            // The value is in milliseconds; a missing key gives "", and a non-numeric value's
            // NumberFormatException is caught into "" like a bad path's IllegalArgumentException.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.let { formatTime(it.toLong()) } ?: ""
        } catch (e: RuntimeException) {
            ""
        } finally {
            retriever.release()
        }
    }

    /** Tells the media store about a new, changed or removed file so galleries show it. */
    @JvmStatic
    fun scanFile(context: Context, path: String) {
        // No MIME types and no callback, so the scan runs asynchronously and nothing reports when
        // it ends.
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }

    /** Deletes a file or a folder with its contents; with a context the media store is told too. */
    @JvmStatic
    @JvmOverloads
    fun deleteFile(context: Context? = null, path: String) {
        File(path).deleteRecursively()
        // The scan runs whether or not the deletion worked; Java gets deleteFile(path) without a
        // context through @JvmOverloads.
        if (context != null) scanFile(context, path)
    }

    /** Makes the folder and its parents; true when it exists afterwards. */
    @JvmStatic
    fun createDirs(path: String): Boolean = File(path).run { isDirectory || mkdirs() }

    /** Milliseconds as "mm:ss", e.g. 65000 gives "01:05". */
    @JvmStatic
    fun formatTime(ms: Number): String {
        // Integer division truncates and minutes never wrap to hours: 65999 gives "01:05", 3725000
        // gives "62:05".
        val seconds = ms.toLong() / 1000
        // formatPlayTime appends truncated tenths: 65450 gives "01:05.4".
        return "%02d:%02d".format(seconds / 60, seconds % 60)
    }

    /** Milliseconds as "mm:ss.t" (tenths), for cut points, e.g. 65400 gives "01:05.4". */
    @JvmStatic
    fun formatPlayTime(ms: Int): String = formatTime(ms) + "." + ms % 1000 / 100

    /** [prefix] and the length from [start] to [end], both in milliseconds, e.g. "裁剪时长：00:07". */
    @JvmStatic
    fun formatDuration(prefix: String, end: Long, start: Long): String = prefix + formatTime(end - start)

    /** The same with [end] and [start] in whole seconds. */
    @JvmStatic
    fun formatDuration(prefix: String, end: Int, start: Int): String = formatDuration(prefix, end * 1000L, start * 1000L)
}
