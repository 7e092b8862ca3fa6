package unnamed;

import android.os.Bundle;

/**
 * Result of the title and description entry of a measurement to save (request 34542).
 */
public interface MeasurementSaveListener {
    void onSaveMeasurementResult(int requestCode, String[] titleAndDesc, Bundle bundle);
}
