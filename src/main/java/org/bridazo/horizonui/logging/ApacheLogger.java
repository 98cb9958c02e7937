package org.bridazo.horizonui.logging;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Logger backed by Log4j. Messages are built by the inherited parse first, so Log4j always
 * receives a finished string and never does its own placeholder substitution.
 */
public class ApacheLogger extends LoggingImpl {

    private final Logger logInstance;

    public ApacheLogger(String loggerName, boolean debug) {
        super(loggerName, debug);
        // The Log4j logger uses the same name passed to the superclass, so both report the same
        // source.
        logInstance = LogManager.getLogger(loggerName);
    }

    public ApacheLogger(String loggerName) {
        // Debug output is off unless the two-argument constructor asks for it.
        this(loggerName, false);
    }


    /**
     * Return INSTANCE.
     *
     * @return INSTANCE of log.
     */
    public Logger getLogInstance() {
        return logInstance;
    }

    /**
     * Prints a serious error message.
     *
     * @param logMessage   Message to log.
     * @param logArguments Arguments to format into message.
     */
    @Override
    public void error(String logMessage, Object... logArguments) {
        getLogInstance().error(parse(logMessage, logArguments));
    }

    /**
     * Logs out a warning message.
     *
     * @param logMessage   Message to log.
     * @param logArguments Arguments to format into message.
     */
    @Override
    public void warn(String logMessage, Object... logArguments) {
        getLogInstance().warn(parse(logMessage, logArguments));
    }


    /**
     * Prints a normal information message.
     *
     * @param logMessage   Message to log.
     * @param logArguments Arguments to format into message.
     */
    @Override
    public void info(String logMessage, Object... logArguments) {
        getLogInstance().info(parse(logMessage, logArguments));
    }

}
