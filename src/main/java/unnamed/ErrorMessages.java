package unnamed;

import android.content.Context;

import com.miberen.mallorca.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Texts of exceptions for the user.
 */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    /** The prefix, then the exception's class and message, e.g. "Import: IOException: disk full". */
    public static String format(String prefix, Throwable e) {
        String message = e.getLocalizedMessage();
        String type = e.getClass().getSimpleName();
        return prefix + (message == null ? type : type + ": " + message);
    }

    /** Network failures as the user knows them; other errors by their message or class. */
    public static String describe(Throwable e, Context context) {
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return context.getString(R.string.err_no_connection);
        }
        if (e instanceof SocketTimeoutException) {
            return context.getString(R.string.err_timeout);
        }
        String message = e.getLocalizedMessage();
        return message != null ? message : e.getClass().getSimpleName();
    }
}
