/*
 * One suspend call moves state through UiUploading and InProgress updates, then ends in Success or
 * Error. Progress comes from the conversion job's statuses, the last of which decides the outcome.
 * The converted file is then downloaded on the IO dispatcher and registered on Main. reset returns
 * the state to UiIdle.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.Request
import java.io.File

/**
 * Uploads a map file to the conversion server, follows the job (CoroutineTaskRunner kind 3),
 * then downloads the MBTiles file and adds it as a user map. [state] is what the screen shows.
 */
class UploadController(private val context: Context) {

    @JvmField
    val state = MutableStateFlow<UploadUiState>(UploadUiState.UiIdle)

    @JvmField
    val converter = MbTilesConverter()

    suspend fun upload(name: String, part: MultipartBody.Part) {
        state.value = UploadUiState.UiUploading
        try {
            var last: JobStatus? = null
            // Every value the task runner emits must be a JobStatus, or the cast throws and ends
            // as Error.
            flow<Any?> { CoroutineTaskRunner(converter, part, 3).invoke(this) }.collect {
                val status = it as JobStatus
                last = status
                state.value = UploadUiState.InProgress(UploadProgress(status.stage, status.step, status.totalSteps, status.percent))
            }
            // A flow that emits nothing leaves last null, so !! throws and the catch below reports
            // it as Error.
            val done = last!!
            // A failed job, or a success without a result URL, shows the job's error text, or else
            // the state's name.
            if (done.state != JobState.SUCCEEDED || done.result == null) {
                state.value = UploadUiState.Error(done.error ?: done.state.name)
                return
            }
            // Falls back to internal storage when getExternalFilesDir returns null. "island.kml"
            // becomes "island.mbtiles", and a name without a dot keeps all of it. An existing file
            // of that name is overwritten.
            val file = File(context.getExternalFilesDir("maps") ?: context.filesDir, name.substringBeforeLast('.') + ".mbtiles")
            // The blocking network call and file copy run off the main thread.
            withContext(Dispatchers.IO) {
                converter.api.client.newCall(Request.Builder().url(done.result).get().build()).execute().use { response ->
                    if (!response.isSuccessful) throw java.io.IOException("Download failed: HTTP " + response.code())
                    file.outputStream().use { out -> response.body()!!.byteStream().copyTo(out) }
                }
            }
            // Registration runs on Main, and -1 means the file was rejected.
            val id = withContext(Dispatchers.Main) { ResultHandler.addMBTiles(context, file) }
            state.value = if (id == -1L) UploadUiState.Error("Not an MBTiles file") else
                UploadUiState.Success(file.name + " was added to the maps")
        } catch (e: Exception) {
            // Cancellation is rethrown so that cancelling the caller does not show up as an Error
            // state.
            if (e is kotlinx.coroutines.CancellationException) throw e
            state.value = UploadUiState.Error(e.message ?: e.toString())
        }
    }

    fun reset() {
        state.value = UploadUiState.UiIdle
    }
}
