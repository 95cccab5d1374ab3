package de.selvodor.tools.log;

/**
 * Writes messages to System.out. A logger prints a message if its level is at most the root
 * logger's level: 1 error, 2 warning, 3 info, 4 debug, 5 trace.
 */
public class Logger {

    public static final int ERROR = 1;
    public static final int WARNING = 2;
    public static final int INFO = 3;
    public static final int DEBUG = 4;
    public static final int TRACE = 5;

    private static final Logger ROOT = new Logger("root");

    private final String name;

    private int logLevel = WARNING;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger getRootLogger() {
        return ROOT;
    }

    public static Logger getLogger(Class<?> c) {
        return new Logger(c.getSimpleName());
    }

    /**
     * Only the root logger's level counts.
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void debug(String message) {
        log(DEBUG, message);
    }

    public void trace(String message) {
        log(TRACE, message);
    }

    private void log(int level, String message) {
        if (level <= ROOT.logLevel) {
            System.out.println(name + ": " + message);
        }
    }
}
