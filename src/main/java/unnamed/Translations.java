package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

/**
 * Przechowuje teksty elementow interfejsu uzytkownika w wybranych jezykach
 */
public class Translations {
	private final String polishFile = "NCR_PL.i18n";
	private final String englishFile = "NCR_EN.i18n";
	private final String germanFile = "NCR_DE.i18n";
	private final String italianFile = "NCR_IT.i18n";
	private final String frenchFile = "NCR_FR.i18n";

	private HashMap polishTexts= new HashMap();
	private HashMap englishTexts = new HashMap();
	private HashMap germanTexts = new HashMap();
	private HashMap italianTexts = new HashMap();
	private HashMap frenchTexts = new HashMap();

	/**
	 * Teksty okien sprzedazy (klucze TVE..., TMainAppFrame...)
	 */
	public static MessageBundle getInstance() {
		return NonFoodMessages.getInstance();
	}

	/**
	 * Teksty okien konfiguracji (klucze TLibParams..., TVELotClearViewer...)
	 */
	public static MessageBundle getBundle() {
		return MessagesBundle2.getInstance();
	}

	/**
	 * Wczytuje teksty z podanego katalogu
	 */
	public Translations(String path) {
		//zapewnij, ze wymieniony katalog konczy sie znakiem separatora katalogu
		path = path + (path.endsWith(File.separator) ? "" : File.separator);

		polishTexts = loadTexts(path + this.polishFile);
		englishTexts = loadTexts(path + this.englishFile);
		germanTexts = loadTexts(path + this.germanFile);
		italianTexts = loadTexts(path + this.italianFile);
		frenchTexts = loadTexts(path + this.frenchFile);

	}
	/**
	 * Zwraca tekst dla podanego klucza w wybranym jezyku
	 */
	public String translate(Language2 language, String original,
			String defaultValue) {
		String result = null;

		switch (language) {
		case POLISH:
			result = (String) polishTexts.get(original);
			break;
		case ENGLISH:
			result = (String) englishTexts.get(original);
			break;
		case GERMAN:
			result = (String) germanTexts.get(original);
			break;
		case ITALIAN:
			result = (String) italianTexts.get(original);
			break;
		case FRENCH:
			result = (String) frenchTexts.get(original);
			break;
		}

		// An unknown key, a language without a case, or a file that failed to load all end up
		// here. A null default is turned into an empty string, so this method never returns null.
		if (result == null) {
			//nie ma takiego obiektu w katalogu - zwroc przekazany domyslnie
			result = defaultValue == null ? new String() : defaultValue;
		};

		return result;
	}

	/**
	 * A missing or unreadable file gives an empty or partial map, because exceptions are
	 * swallowed. Lines that are empty, start with "#" or have no "=" are skipped.
	 */
	private HashMap loadTexts(String path) {
		HashMap result = new HashMap();

		try (
				BufferedReader br = new BufferedReader(new FileReader(path))) {
			String line = null;

			while ((line = br.readLine()) != null) {
				if (line == null || line.length() == 0 || line.startsWith("#") || !line.contains("="))
					continue; //poprawna linia ma format original=translation
				// The split is made at the first "=", so "a=b=c" gives the key "a" and the value
				// "b=c". A later duplicate key overwrites an earlier one.
				result.put(
					line.substring(0, line.indexOf("=")),
					StringUtils.convertEncoding(line.substring(line.indexOf("=") + 1, line.length()), Encoding.WINDOWS, Encoding.UTF8)
				);
			}
		} catch (Exception e) {
		}

		return result;
	}

}
