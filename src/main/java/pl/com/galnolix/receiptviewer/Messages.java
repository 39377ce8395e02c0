/*
 * Loads the receipt viewer's texts from one resource bundle picked by language: POLISH maps to the
 * pl_PL locale and every other language to English. A bundle that fails to load is kept as null,
 * so get marks each key instead of throwing.
 */
package pl.com.galnolix.receiptviewer;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import unnamed.Language;

/**
 * Teksty podgladu paragonu w wybranym jezyku (pakiet pl.com.galnolix.receiptviewer.messages).
 */
class Messages {

    private final ResourceBundle bundle;

    private Messages(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    static Messages forLanguage(Language language) {
        Locale locale = (language == Language.POLISH ? new Locale("pl", "PL") : Locale.ENGLISH);
        ResourceBundle bundle = null;
        try {
            bundle = ResourceBundle.getBundle("pl.com.galnolix.receiptviewer.messages", locale);
        } catch (MissingResourceException e) {
        }
        return new Messages(bundle);
    }

    /**
     * Brakujacy pakiet lub klucz daje "!klucz!" zamiast wyjatku.
     */
    String get(String key) {
        try {
            return bundle != null ? bundle.getString(key) : "!" + key + "!";
        } catch (MissingResourceException e) {
            return "!" + key + "!";
        }
    }
}
