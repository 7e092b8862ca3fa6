package unnamed;

import androidx.activity.ComponentActivity;

/** Base of the screens whose content is set with Compose. */
public abstract class BaseComposeActivity extends ComponentActivity {
}
