package org.bridazo.horizonui.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Base class of the mod's loggers, such as ApacheLogger. The debug flag decides whether full
 * traces are logged.
 */
public abstract class LoggingImpl {
    private final boolean debugMode;

    /**
     * @param loggerName the name the implementation logs under
     * @param debug      whether stack traces are logged in full
     */
    protected LoggingImpl(String loggerName, boolean debug) {
        this.debugMode = debug;
    }

    public abstract void error(String logMessage, Object... logArguments);

    public abstract void warn(String logMessage, Object... logArguments);

    public abstract void info(String logMessage, Object... logArguments);

    /**
     * Formats the message with its arguments; without arguments it is returned as it is, so a '%' in it
     * does no harm.
     */
    protected String parse(String logMessage, Object... logArguments) {
        if (logArguments == null || logArguments.length == 0) return logMessage;
        return String.format(logMessage, logArguments);
    }

    /**
     * Logs an exception as an error; the whole stack trace follows only in debug mode.
     */
    public void printStackTrace(Throwable ex, String logPrefix, String messagePrefix) {
        // Called without arguments. The text of ex holds its class name and message.
        error(logPrefix + messagePrefix + ": " + ex);
        if (debugMode) {
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            // The whole trace arrives as one multi-line error entry.
            error(logPrefix + trace);
        }
    }
}
