/*
 * Measures storage speed on a background thread. It writes SIZE zero bytes to speedtest.tmp in the
 * folder given by the "pUri" extra, forces them to the device, reads them back, deletes the file
 * and reports both rates. The path shows at once; the rates or the exception's message are added
 * on the UI thread when the thread ends.
 */
package com.miberen.mapapp

import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread

/** Writes and reads a 4 MiB test file in the folder of extra "pUri" and shows the speeds. */
class SDCardSpeedTestFragmentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.setPadding(32, 32, 32, 32)
        setContentView(text)
        // The Uri's path is used as a file system folder; a missing extra or a Uri without a path
        // throws here, before the test starts.
        val dir = File(intent.getParcelableExtra<Uri>("pUri")!!.path!!)
        text.text = dir.absolutePath
        thread {
            val result = try {
                val file = File(dir, "speedtest.tmp")
                val data = ByteArray(SIZE)
                val w0 = System.nanoTime()
                // sync waits until the bytes have reached the storage device, so the write time
                // includes that flush.
                FileOutputStream(file).use { it.write(data); it.fd.sync() }
                // Example: 4194304 bytes in 0.5 s (w = 5e8 ns) give 4.194304 / 0.5 ≈ 8.4 MB/s, in
                // decimal megabytes.
                val w = System.nanoTime() - w0
                val r0 = System.nanoTime()
                // Reads into the same buffer until read returns -1; only the elapsed time is kept.
                file.inputStream().use { while (it.read(data) > 0) { } }
                val r = System.nanoTime() - r0
                file.delete()
                "write %.1f MB/s, read %.1f MB/s".format(SIZE / 1e6 / (w / 1e9), SIZE / 1e6 / (r / 1e9))
            } catch (e: Exception) {
                e.localizedMessage ?: e.toString()
            }
            // Views may only be changed on the UI thread, hence runOnUiThread.
            runOnUiThread { text.text = "${dir.absolutePath}\n$result" }
        }
    }

    companion object {
        /**
         * 4194304 bytes, used as the buffer for both the write and the read.
         */
        const val SIZE = 4 * 1024 * 1024
    }
}
