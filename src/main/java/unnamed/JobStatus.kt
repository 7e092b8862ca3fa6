package unnamed

import org.json.JSONObject

/** States of a conversion job on the MBTiles conversion server. */
enum class JobState { PENDING, RUNNING, SUCCEEDED, FAILED }

/**
 * A conversion job as the server reports it: id and state, the stage it is in (step of
 * totalSteps, percent), and when finished the URL of the MBTiles file or the error.
 */
class JobStatus(
    @JvmField val id: String,
    @JvmField val state: JobState,
    @JvmField val stage: String?,
    @JvmField val step: Int,
    @JvmField val totalSteps: Int,
    @JvmField val percent: Int,
    @JvmField val result: String?,
    @JvmField val error: String?,
) {
    companion object {
        @JvmStatic
        fun parse(json: String): JobStatus {
            val o = JSONObject(json)
            return JobStatus(
                o.getString("jobId"), JobState.valueOf(o.getString("state")),
                o.optString("stage").ifEmpty { null }, o.optInt("step"), o.optInt("totalSteps"), o.optInt("percent"),
                o.optString("result").ifEmpty { null }, o.optString("error").ifEmpty { null },
            )
        }
    }
}
