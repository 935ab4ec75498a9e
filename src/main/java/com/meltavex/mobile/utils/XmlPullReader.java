/*
 * Drives an Android pull parser over an input stream and turns its events into listener calls. The
 * listener reads names and attributes from the parser it is handed, during the callback, since the
 * parser moves on afterwards. read() parses the whole stream in one call.
 */
package com.meltavex.mobile.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Walks an XML stream with a pull parser and reports documents and tags to a listener.
 */
public class XmlPullReader {

    public interface XmlReaderListener {
        void onStartDocument();

        void onStartTag(XmlPullParser parser);

        /** Returning true ends the read. */
        boolean onEndTag(XmlPullParser parser);

        void onEndDocument();
    }

    private final InputStream inputStream;
    private final XmlReaderListener listener;

    public XmlPullReader(InputStream inputStream, XmlReaderListener listener) {
        this.inputStream = inputStream;
        this.listener = listener;
    }

    public void read() throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        // Text and other events are ignored; the loop ends at END_DOCUMENT, and parser or stream
        // errors propagate to the caller.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_DOCUMENT) {
                listener.onStartDocument();
            } else if (event == XmlPullParser.START_TAG) {
                listener.onStartTag(parser);
            } else if (event == XmlPullParser.END_TAG && listener.onEndTag(parser)) {
                // An early stop skips onEndDocument, so a listener that returns true gets no
                // further calls.
                return;
            }
        }
        listener.onEndDocument();
    }
}
