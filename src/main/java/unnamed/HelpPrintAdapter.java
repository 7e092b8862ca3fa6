/*
 * Prints the help document by handing an already-rendered file to the Android print framework.
 * onLayout either reports cancellation or describes a document titled with the Help string whose
 * page count is unknown. onWrite then copies the file's bytes unchanged into the destination
 * descriptor and reports that all pages were written.
 */
package unnamed;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.miberen.mallorca.R;
import com.miberen.mapapp.HelpActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class HelpPrintAdapter extends PrintDocumentAdapter {
	public final HelpActivity activity;
	public final File file;

	@Override
	public final void onLayout(
	    PrintAttributes oldPrintAttributes,
	    PrintAttributes newPrintAttributes,
	    CancellationSignal cancellationSignal,
	    LayoutResultCallback callback,
	    Bundle extras) {

	    // Each argument is null-checked; a missing one throws NullPointerException.
	    oldPrintAttributes.getClass();
	    newPrintAttributes.getClass();
	    cancellationSignal.getClass();
	    callback.getClass();
	    extras.getClass();

	    if (cancellationSignal.isCanceled()) {
	        callback.onLayoutCancelled();
	    } else {
	        final PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(activity.getString(R.string.Help));

	        builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
	            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN);
	        PrintDocumentInfo pdi = builder.build();
	        pdi.getClass();

	        // Reports the layout as changed every time, so the framework asks for a fresh write.
	        boolean hasChanges = true;
	        callback.onLayoutFinished(pdi, hasChanges);
	    }
	}

	public HelpPrintAdapter(HelpActivity activity, File file) {
	    super();
	    this.activity = activity;
	    this.file = file;
	}

	@Override
	public final void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
		pages.getClass();
		destination.getClass();
		cancellationSignal.getClass();
		callback.getClass();

		try {
			// The whole file is copied whatever range was requested, which is why ALL_PAGES is
			// reported. A missing file or any copy error goes to onWriteFailed with its message.
			CommonUtils.copyStream(new FileInputStream(this.file), new FileOutputStream(destination.getFileDescriptor()));
			callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
		}
			catch (FileNotFoundException e) {
				callback.onWriteFailed(e.getMessage());
			} catch (Exception e2) {
				callback.onWriteFailed(e2.getMessage());
			}
	}
}
