// Stand-in for the PDF viewer library (not served here): a scrolling view that takes the PDF it is
// given and shows one sheet per page of it. android.graphics.pdf.PdfRenderer can't draw the pages
// under Robolectric 4.18.1 (SDK 35, native graphics): its native pdfium is not in Robolectric's
// native runtime. So the pages are counted from the document's page objects, and each sheet shows
// its number.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends ScrollView
{

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");

    private final LinearLayout pages;
    private boolean swipe = true;
    private int loads;

    public PDFView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The PDF to show, read from a stream (fromStream). */
    public Configurator a(InputStream stream)
    {
        return new Configurator(stream);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return swipe && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return swipe && super.onTouchEvent(event);
    }

    /** The pages of a PDF, counted from its page objects (or its page tree's count); -1 if it is no PDF. */
    static int countPages(byte[] document)
    {
        String text = new String(document, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-"))
            return -1;
        int count = 0;
        for (Matcher page = PAGE.matcher(text); page.find(); )
            count++;
        for (Matcher tree = COUNT.matcher(text); count == 0 && tree.find(); )
            count = Math.max(count, Integer.parseInt(tree.group(1)));
        return count;
    }

    public final class Configurator
    {

        private final InputStream stream;
        private int defaultPage;
        private boolean enableSwipe = true;

        private Configurator(InputStream stream)
        {
            this.stream = stream;
        }

        /** The page shown first, from 0 (defaultPage). */
        public Configurator a(int page)
        {
            defaultPage = page;
            return this;
        }

        /** Whether a swipe scrolls through the pages (enableSwipe). */
        public Configurator a(boolean enable)
        {
            enableSwipe = enable;
            return this;
        }

        /** Reads the document on a background thread, then shows its pages (load). */
        public void a()
        {
            final int load = ++loads;
            swipe = enableSwipe;
            pages.removeAllViews();
            new AsyncTask<Void, Void, Integer>() {
                private String failure;

                @Override
                protected Integer doInBackground(Void... nothing) {
                    try {
                        int count = countPages(read());
                        failure = count < 0 ? "Cannot show this PDF: not a PDF document" : count == 0 ? "Cannot show this PDF: it has no pages" : null;
                        return count;
                    } catch (IOException e) {
                        failure = "Cannot show this PDF: " + e.getMessage();
                        return 0;
                    }
                }

                @Override
                protected void onPostExecute(Integer count) {
                    if (load != loads)
                        return;
                    if (failure != null) {
                        TextView message = new TextView(getContext());
                        message.setText(failure);
                        pages.addView(message);
                        return;
                    }
                    int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
                    for (int i = 1; i <= count; i++) {
                        TextView sheet = new TextView(getContext());
                        sheet.setText("Page " + i + " of " + count);
                        sheet.setGravity(Gravity.CENTER);
                        sheet.setBackgroundColor(Color.WHITE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, width * 842 / 595);
                        params.bottomMargin = 8;
                        pages.addView(sheet, params);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (defaultPage > 0 && defaultPage < pages.getChildCount())
                                scrollTo(0, pages.getChildAt(defaultPage).getTop());
                        }
                    });
                }
            }.execute();
        }

        private byte[] read() throws IOException
        {
            if (stream == null)
                throw new IOException("no document");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = stream) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; )
                    out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
