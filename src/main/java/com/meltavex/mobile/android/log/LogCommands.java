/*
 * Holds string constants for building logcat command lines and reading their output, plus two
 * integer mode values.
 */
package com.meltavex.mobile.android.log;

public interface LogCommands {

    /**
     * command
     */
    static final String LOGCAT = "logcat";

    /**
     * flags
     */
    static final String FLAG_BUFFER = "-b";
    /**
     * Same flag set as the logcat tool: -b picks a buffer, -c clears it, -f writes to a file, -s
     * sets filters, -v sets the format and -d dumps the log and exits.
     */
    static final String FLAG_CLEAR = "-c";
    static final String FLAG_FILE = "-f";
    static final String FLAG_FILTER = "-s";
    static final String FLAG_FORMAT = "-v";
    static final String FLAG_DUMP = "-d";

    /**
     * format
     */
    static final String FORMAT_BRIEF = "brief";
    static final String FORMAT_TAG = "tag";
    static final String FORMAT_TIME = "time";
    static final String FORMAT_LONG = "long";

    /**
     * filter
     */
    static final String FILTER_ERROR = "*:E";

    /**
     * Regex for a "NN-NN NN:NN:NN" prefix: two-digit pairs split by a dash, whitespace and colons,
     * as in logcat's time format.
     */
    static final String TIMESTAMP_PATTERN = "\\d{2}-\\d{2}\\s\\d{2}:\\d{2}:\\d{2}";

    /**
     * buffer
     */
    static final String BUFFER_RADIO = "radio";
    static final String BUFFER_EVENTS = "events";
    static final String BUFFER_MAIN = "main";

    /**
     * package
     */
    static final String PACKAGE_NAME = "com.meltavex.mobile.android";

    /**
     * marker
     */
    static final String MARKER_FATAL = "FATAL EXCEPTION";
    static final String MARKER_UNCAUGHT = "UNCAUGHT EXCEPTION";

    /**
     * mode
     */
    static final int MODE_OFF = 0;
    static final int MODE_ON = 1;
}
