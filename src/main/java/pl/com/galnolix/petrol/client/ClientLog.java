/*
 * Shared logging helpers for the client tasks, plus the no-connection message their handlers
 * compare against.
 */
package pl.com.galnolix.petrol.client;

import java.util.logging.Level;

import unnamed.Logger2;

class ClientLog {

    static String noConnectionMessage = "Brak łączności z Petrol Server'em";

    /**
     * A null logger is allowed, and the message is then dropped.
     */
    static void log(Logger2 log, Level level, String message, Exception e) {
        if (log != null) {
            log.log(level, message, e);
        }
    }

    static void log(Logger2 log, Level level, String message) {
        if (log != null) {
            log.log(level, message);
        }
    }
}
