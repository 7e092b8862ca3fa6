/*
 * Shows the help HTML with clickable links and adds a Print menu item. Printing lays the same HTML
 * out with a StaticLayout and writes it page by page into help.pdf in the cache directory. It then
 * hands that file to the system print service through HelpPrintAdapter. An IOException while
 * writing shows an error toast instead.
 */
package com.miberen.mapapp;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.print.PrintManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.miberen.mallorca.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.HelpPrintAdapter;

/**
 * The help: shows the help text; menu item 1 prints it (written as a PDF, then handed to the
 * print framework through HelpPrintAdapter).
 */
public class HelpActivity extends AppCompatActivity {

    /**
     * Page size in PostScript points of 1/72 inch: 595 by 842 is A4.
     */
    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;
    private static final int MARGIN = 48;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setTitle(R.string.Help);
        TextView tv = findViewById(R.id.tv_help);
        tv.setText(HtmlCompat.fromHtml(getString(R.string.help_text), HtmlCompat.FROM_HTML_MODE_LEGACY));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 1 is the one onOptionsItemSelected checks for.
        menu.add(Menu.NONE, 1, 0, R.string.print).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            try {
                // The PDF is written anew on every print.
                File file = writeHelpPdf();
                PrintManager pm = (PrintManager) getSystemService(PRINT_SERVICE);
                pm.print(getString(R.string.Help), new HelpPrintAdapter(this, file), null);
            } catch (IOException e) {
                Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
            }
            // Also returns true after a failure, since the item was handled.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Lays the help text out on A4 pages and writes them to cache/help.pdf. */
    File writeHelpPdf() throws IOException {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(12f);
        CharSequence text = HtmlCompat.fromHtml(getString(R.string.help_text), HtmlCompat.FROM_HTML_MODE_LEGACY);
        // Text width: 595 - 2 × 48 = 499 points.
        int width = PAGE_WIDTH - 2 * MARGIN;
        // Multiplier 1 and extra 0 keep the font's own line height; includepad false adds no
        // padding above the first or below the last line.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // Usable height per page: 842 - 96 = 746 points.
        int pageBody = PAGE_HEIGHT - 2 * MARGIN;
        PdfDocument doc = new PdfDocument();
        File file = new File(getCacheDir(), "help.pdf");
        try {
            int line = 0;
            int pageNo = 1;
            // The do-while makes at least one page even for very short text.
            do {
                PdfDocument.Page page = doc.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNo++).create());
                // The offset of this page's first line within the whole layout.
                int top = layout.getLineTop(line);
                int last = line;
                while (last < layout.getLineCount() && layout.getLineBottom(last) - top <= pageBody) {
                    last++;
                }
                // A line taller than a page would never fit; forcing one line here keeps the loop
                // moving instead of looping without end.
                if (last == line) {
                    last++;
                }
                Canvas canvas = page.getCanvas();
                canvas.save();
                // Moves the layout up by top, so this page's first line lands at the top margin.
                canvas.translate(MARGIN, MARGIN - top);
                // The clip is in layout coordinates after the translate, so only lines from line
                // to last - 1 draw and the next page's lines stay hidden.
                canvas.clipRect(0, top, width, layout.getLineBottom(last - 1));
                layout.draw(canvas);
                canvas.restore();
                // A page must be finished before the next startPage.
                doc.finishPage(page);
                line = last;
            } while (line < layout.getLineCount());
            // try-with-resources closes the stream; the finally block closes the document even
            // when writing throws.
            try (FileOutputStream out = new FileOutputStream(file)) {
                doc.writeTo(out);
            }
        } finally {
            doc.close();
        }
        return file;
    }
}
