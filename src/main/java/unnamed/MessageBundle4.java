/*
 * Loads localized messages into a ResourceBundle picked by layout language, English or else
 * Polish, and looks keys up in it.
 */
package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageBundle4 {
    
    /**
     * Static, so each forLocale call replaces the bundle for every instance, including ones
     * created earlier.
     */
    private static ResourceBundle bundle = null;
    
    public static MessageBundle4 forLocale(Language layoutLanguage) {
        
        Locale locale = null;
        if (layoutLanguage == Language.ENGLISH) {
            locale = new Locale("en");
        } else {
            locale = new Locale("pl", "PL");
        }
        
        try {
        
            // On any failure the dotted name is tried; if both fail, the bundle from an earlier
            // call stays.
            bundle = ResourceBundle.getBundle("pl_com_galnolix_pcpos7_application_ui_poshtsc_messages", locale);
            
        } catch (Throwable e) {
            
            try {
                bundle = ResourceBundle.getBundle("pl.com.galnolix.pcpos7.application.ui.poshtsc.messages", locale);
            } catch (Throwable ex) {
            }
        }
        
        return new MessageBundle4();
    }
    
    public String getMessage(String key) {
        
        try {
        
            // A null bundle or missing key yields the key in exclamation marks, e.g. "title" gives
            // "!title!".
            return bundle != null ? bundle.getString(key) : "!"+ key +"!";
            
        } catch (MissingResourceException ex) {
            return "!"+ key +"!";
        }        
    }
}
