package nl.pelrano.transportapp.config;

/**
 * Server address and the question-path switches.
 */
public class Config {

    /**
     * Whether finishing an assignment of that type goes through the question path. Set by
     * QuestionpathSynchronizer from the server's settings.
     */
    public static boolean loading_questionpath_enabled;
    public static boolean unloading_questionpath_enabled;
    public static boolean coupling_questionpath_enabled;
    public static boolean decoupling_questionpath_enabled;

    /**
     * The server root without a trailing slash: the system property "transportapp.url", or the
     * stub server on this machine.
     */
    public static String getUrl() {
        String url = System.getProperty("transportapp.url", "http://localhost:8080");
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * The server root with a trailing slash, to which API paths are appended.
     */
    public static String getBaseUrl() {
        return getUrl() + "/";
    }
}
