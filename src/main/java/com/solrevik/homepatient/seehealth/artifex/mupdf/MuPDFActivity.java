/*
 * Opens the PDF at the file path taken from the intent's data URI and renders every page to a
 * bitmap at twice the page size. The bitmaps are stacked in a vertically scrolling column, and the
 * title shows the file name. If opening or rendering fails, a toast shows the file name, and any
 * pages already added stay on screen.
 */
package com.solrevik.homepatient.seehealth.artifex.mupdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Shows the PDF file whose path is the intent's data, page under page, drawn by Android's
 * PdfRenderer.
 */
public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
        // Only the URI's path part is used, so the data must name a file on the device, as a file:
        // URI does.
        File file = new File(getIntent().getData().getPath());
        setTitle(file.getName());
        try {
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Page sizes are in points; a 612 by 792 page gives a 1224 by 1584 bitmap.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                // render draws only the page content, so the white fill gives the paper
                // background.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                page.close();
                ImageView image = new ImageView(this);
                // Keeps each page's aspect ratio when the ImageView scales it to the column width.
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                pages.addView(image);
            }
            renderer.close();
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, file.getName(), Toast.LENGTH_SHORT).show();
        }
    }
}
