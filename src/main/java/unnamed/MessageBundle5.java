/*
 * Looks up UI texts by key in a resource bundle chosen by language: Polish for POLISH, English
 * otherwise. forLanguage reloads one static bundle shared by all instances, so getMessage reads
 * whichever bundle the latest call loaded.
 */
package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageBundle5 {

    private static ResourceBundle bundle;
    static {
        bundle = null;
    }

    public static MessageBundle5 forLanguage(Language2 language) {
        Locale locale = (language == Language2.POLISH ? new Locale("pl", "PL") : new Locale("en"));
        // The underscore base name is tried first, then the dotted one; if both fail, the field
        // keeps an earlier call's bundle, or null.
        try {
            bundle = ResourceBundle.getBundle("pl_com_galnolix_pcpos7_application_ui_posncr_messages", locale);
        } catch (Throwable e) {
            try {
                bundle = ResourceBundle.getBundle("pl.com.galnolix.pcpos7.application.ui.posncr.messages", locale);
            } catch (Throwable e1) {
            }
        }

        return new MessageBundle5();
    }

    public String getMessage(String key) {
        try {
            // A missing key, or a null bundle, gives the key wrapped in exclamation marks, such as
            // "!X.Y!".
            return bundle != null ? bundle.getString(key) : "!" + key + "!";
        } catch (MissingResourceException e) {
            return "!" + key + "!";
        }
    }

}
