package unnamed

import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import kotlin.coroutines.Continuation

/**
 * One call to the conversion server, run on an IO dispatcher: mode 1 starts the job (the upload),
 * mode 0 asks for its status. Both answer the job's [JobStatus]; a failed call throws.
 */
class HttpCallTask(
    private val client: OkHttpClient,
    private val request: Request,
    private val api: MbTilesConverter.Api,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val mode: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        client.newCall(request).execute().use { response ->
            val body = response.body()?.string() ?: ""
            if (!response.isSuccessful) {
                throw IOException((if (mode == 1) "Upload failed: HTTP " else "Status failed: HTTP ") + response.code())
            }
            return JobStatus.parse(body)
        }
    }
}
