/*
 * Base for per-module message lookup: a subclass names its resource bundle, createBundle loads it
 * for the default locale, and getString looks a key up first in a StringTable registered through
 * setI18N and then in the bundle. The table and the last locale are static, so every subclass
 * shares them, while each instance keeps its own bundle.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import lombok.SneakyThrows;

public abstract class MessageBundle {
    protected static StringTable locI18Msg = null;

    protected ResourceBundle locBundle = null;
    protected static Locale locLastLocale = null;

    private Locale locBundleLocale = null;

    /**
     * Pobiera nazwę pliku łańcuchów na moduł
     *
     * @return nazwa pliku
     */
    public abstract String getBundleNameJar();

    /**
     * Przepisuje komunikaty dla podanego języka
     *
     * @param loc wybrany język
     * @param table tabela wpisów
     */
    @SneakyThrows
    public void dumpMessages(Locale loc, StringTable table) {
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(this.getBundleNameJar(), loc);
			for (Enumeration<?> e = bundle.getKeys(); e.hasMoreElements(); ) {
				final String key = (String) e.nextElement();
				table.put(loc.getLanguage(), key, bundle.getString(key));
			}
		}
		catch (Throwable e) {
			// Any failure, including a missing bundle, is rethrown as a checked Exception, which
			// SneakyThrows lets out of the method without a throws clause.
			throw new Exception(e.getMessage(), e);
		}
    }

    /**
     * Rejestruje tablicę łańcuchów
     *
     * @param table tablica łańcuchów
     */
    public static void setI18N(StringTable table) {
    	MessageBundle.locI18Msg = table;
    }

    /**
     * Aktualizuje paczkę łańcuchów
         */
    protected ResourceBundle createBundle() {
		Locale loc = Locale.getDefault();
		// locBundle is tested first, so the first call never reads the still-null locBundleLocale;
		// after that the bundle is reloaded only when the default language changes.
		if (locBundle == null || !loc.getLanguage().equalsIgnoreCase(locBundleLocale.getLanguage())) {
		    locLastLocale = loc;
		    locBundleLocale = loc;

		    // If loading fails, locBundle stays null and the next call tries again.
		    try {
				locBundle = ResourceBundle.getBundle(getBundleNameJar(), locLastLocale);
		    }
		    catch (Throwable e) {
		    	// don't break
		    }
		}

		return locBundle;
    }

    /**
     * Zwraca tekst dla podanego klucza
     *
     * @return tekst
     */
    public String getString(String key) {
    	try {
    		String text = null;
    		if (locI18Msg != null) {
    			// The table is keyed by the language of locLastLocale and the lower-cased key;
    			// createBundle sets locLastLocale, so it must have run before a table lookup.
    			text = locI18Msg.get(locLastLocale.getLanguage(), key.toLowerCase());
    			if (text != null) return text;
    		}

    		if (locBundle != null) return locBundle.getString(key);
    		// When nothing matches, the key comes back wrapped in exclamation marks, so title
    		// gives !title!.
    		return "!" + key + "!";
    	}
    	catch (MissingResourceException e) {
    		return "!" + key + "!";
    	}
    }
}
