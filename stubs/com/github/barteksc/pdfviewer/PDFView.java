// Stand-in for the PDF viewer library (not served here): a scrolling view that shows the pages of a PDF, drawn by android.graphics.pdf.PdfRenderer.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends ScrollView
{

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

        /** Reads and draws the pages on a background thread, then shows them (load). */
        public void a()
        {
            final int load = ++loads;
            swipe = enableSwipe;
            pages.removeAllViews();
            final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            new AsyncTask<Void, Void, List<Bitmap>>() {
                private String failure;

                @Override
                protected List<Bitmap> doInBackground(Void... nothing) {
                    try {
                        return render(width);
                    } catch (IOException | RuntimeException | LinkageError e) {
                        failure = "Cannot show this PDF: " + e.getMessage();
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(List<Bitmap> rendered) {
                    if (load != loads)
                        return;
                    if (rendered == null) {
                        TextView message = new TextView(getContext());
                        message.setText(failure);
                        pages.addView(message);
                        return;
                    }
                    for (Bitmap page : rendered) {
                        ImageView view = new ImageView(getContext());
                        view.setAdjustViewBounds(true);
                        view.setImageBitmap(page);
                        pages.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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

        /** PdfRenderer needs a seekable file, so the stream is copied to one first. */
        private List<Bitmap> render(int width) throws IOException
        {
            if (stream == null)
                throw new IOException("no document");
            File file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
            try {
                try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; )
                        out.write(buffer, 0, n);
                }
                List<Bitmap> rendered = new ArrayList<>();
                try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                    for (int i = 0; i < renderer.getPageCount(); i++) {
                        try (PdfRenderer.Page page = renderer.openPage(i)) {
                            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                            bitmap.eraseColor(Color.WHITE);
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            rendered.add(bitmap);
                        }
                    }
                }
                return rendered;
            } finally {
                file.delete();
            }
        }
    }
}
