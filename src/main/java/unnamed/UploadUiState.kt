package unnamed

/** Where the upload of JPCAddCustomMapAsMBTilesActivity stands. */
sealed class UploadUiState {
    object UiIdle : UploadUiState()
    object UiUploading : UploadUiState()
    class InProgress(@JvmField val progress: UploadProgress) : UploadUiState()
    class Success(@JvmField val message: String) : UploadUiState()
    class Error(@JvmField val message: String) : UploadUiState()
}

/** A conversion job's progress: its stage, step of totalSteps, percent. */
class UploadProgress(@JvmField val stage: String?, @JvmField val step: Int, @JvmField val totalSteps: Int, @JvmField val percent: Int)
