package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the map screens (an AppCompat activity with the support fragment manager).
 */
public abstract class MapActivityBase extends AppCompatActivity {
}
