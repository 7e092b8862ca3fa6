package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.Job

/** The view model of JPCAddCustomMapAsMBTilesActivity: the upload and the job loading the picked file. */
class MapAsMBTilesViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val context: Context = application

    @JvmField
    val uploadController = UploadController(application)

    @JvmField
    var job: Job? = null

    fun reset() {
        uploadController.reset()
    }
}
