/*
 * Loads the messages bundle on the first getBundle call and returns that same cached bundle
 * afterwards.
 */
package pl.com.galnolix.pos72db;

import java.util.ResourceBundle;

/**
 * Message texts of the database library (pl/com/galnolix/pos72db/messages.properties).
 */
public class DbController {

    private static final String BUNDLE_NAME = "pl.com.galnolix.pos72db.messages";

    private static ResourceBundle bundle;

    /**
     * Synchronized, so simultaneous first calls load the bundle only once.
     */
    public static synchronized ResourceBundle getBundle() {
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(BUNDLE_NAME);
        }
        return bundle;
    }
}
