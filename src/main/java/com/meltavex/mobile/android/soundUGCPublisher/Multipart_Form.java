/*
 * Builds an HTTP entity from an ordered list of pieces. The add methods append encoded header text
 * and File references, build appends the closing delimiter, and getContentLength and writeTo walk
 * the same list. Call the add methods first and build last, then hand the form to the HTTP client;
 * each write reopens the files.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.content.Context;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * A multipart/form-data body (RFC 2388) of text fields and files, in the order added; build() closes it. Files
 * are read when the body is written, so a large clip isn't held in memory.
 */
public class Multipart_Form extends AbstractHttpEntity {
    /**
     * Fixed delimiter between parts; the multipart format requires that it never occur inside a
     * field value or file.
     */
    private static final String BOUNDARY = "----RenrenSoundFormBoundary7MA4YWxkTrZu0gW";

    private final String charset;
    /** byte[] for the text around the parts, File for a file's content */
    private final ArrayList<Object> pieces = new ArrayList<Object>();
    /**
     * Guards build so the closing delimiter is appended at most once.
     */
    private boolean built;

    private Multipart_Form(String charset) {
        this.charset = charset;
        // The boundary in this header must match the one written between parts, so both come from
        // BOUNDARY.
        setContentType("multipart/form-data; charset=" + charset + ";boundary=" + BOUNDARY);
    }

    public static Multipart_Form create(String charset, Context context) {
        return new Multipart_Form(charset);
    }

    public static String getBoundary() {
        return BOUNDARY;
    }

    public void addField(String name, String value) {
        // For name "a" and value "b" this appends the delimiter line, the Content-Disposition
        // line, a blank line, then "b" and CRLF; a null value gives an empty field.
        text("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + (value == null ? "" : value) + "\r\n");
    }

    /** Adds the file at path; the file name sent is its own, or "file" + extension when one is given. */
    public void addFile(String name, String path, String mimeType, String extension) {
        // A null path, a missing file or a directory adds nothing, not even the part header.
        if (path == null || !new File(path).isFile()) {
            return;
        }
        File file = new File(path);
        // The extension must carry its own dot: ".amr" gives "file.amr", while a null extension
        // keeps the file's own name.
        String fileName = extension == null ? file.getName() : "file" + extension;
        text("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: " + mimeType + "\r\n\r\n");
        // Kept as a File and not read now; writeTo opens it later and getContentLength asks for
        // its size.
        pieces.add(file);
        text("\r\n");
    }

    public void build() {
        if (!built) {
            // Two dashes after the boundary end the body; a second call does nothing.
            text("--" + BOUNDARY + "--\r\n");
            built = true;
        }
    }

    /** A form without any part has nothing to post. */
    public boolean isGetRequest() {
        return pieces.isEmpty();
    }

    private void text(String s) {
        try {
            // Each text piece is encoded once, in the form's charset, at the time it is added.
            pieces.add(s.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the platform default encoding.
            pieces.add(s.getBytes());
        }
    }

    @Override
    public boolean isRepeatable() {
        // Repeatable because writeTo rebuilds the body from the stored pieces each time.
        return true;
    }

    @Override
    public long getContentLength() {
        // Sums all pieces: text bytes plus each file's current size on disk. A 1000-byte file with
        // 150 bytes of headers and delimiters gives 1150.
        long length = 0;
        for (Object piece : pieces) {
            length += piece instanceof File ? ((File) piece).length() : ((byte[]) piece).length;
        }
        return length;
    }

    @Override
    public InputStream getContent() throws IOException {
        // Copies the whole body, files included, into memory; writeTo is the path that streams.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Pieces go out in insertion order; files are copied 8192 bytes at a time and closed even
        // when a read or write fails.
        byte[] buffer = new byte[8192];
        for (Object piece : pieces) {
            if (piece instanceof File) {
                InputStream in = new FileInputStream((File) piece);
                try {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else {
                out.write((byte[]) piece);
            }
        }
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        // Not streaming, since the content can be produced again from the pieces.
        return false;
    }
}
