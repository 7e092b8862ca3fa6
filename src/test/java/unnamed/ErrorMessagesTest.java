/*
 * Checks the user-facing texts built from exceptions. An unknown host maps to the no-connection
 * string and other exceptions show their message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.miberen.mallorca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.UnknownHostException;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {
    @Test
    public void userTexts() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals(ctx.getString(R.string.err_no_connection), ErrorMessages.describe(new UnknownHostException("tiles.example"), ctx));
        assertEquals("disk full", ErrorMessages.describe(new IOException("disk full"), ctx));
        // An IOException with no message yields its simple class name after the prefix.
        assertEquals("Import: IOException", ErrorMessages.format("Import: ", new IOException()));
    }
}
