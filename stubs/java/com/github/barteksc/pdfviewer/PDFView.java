// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc, a renderer not served here), written for this app.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain View that renders nothing. load() reads the whole document (closing the stream) and
 * counts its page objects. A document that cannot be read makes load() throw an unchecked
 * exception.
 */
public class PDFView extends View {
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private int pageCount;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(null, stream);
    }

    /** Pages found by the last load(), 0 before. */
    public int getPageCount() {
        return pageCount;
    }

    private void open(byte[] document) {
        String text = new String(document, StandardCharsets.ISO_8859_1);
        int pages = 0;
        Matcher matcher = PAGE_OBJECT.matcher(text);
        while (matcher.find()) {
            pages++;
        }
        pageCount = pages;
        invalidate();
    }

    public class Configurator {
        private final File file;
        private final InputStream stream;

        private Configurator(File file, InputStream stream) {
            this.file = file;
            this.stream = stream;
        }

        public void load() {
            byte[] document;
            try (InputStream in = file != null ? new FileInputStream(file) : stream) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                document = out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the PDF document", e);
            }
            open(document);
        }
    }
}
