// Replacement for the MVPArt framework (not served): only the HTTP log level the app configures.
package me.jessyan.art.http.log;

public class RequestInterceptor {
    public enum Level {
        /**
         * Only NONE here; the framework's Level also has REQUEST, RESPONSE and ALL.
         */
        NONE
    }
}
