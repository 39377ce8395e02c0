package unnamed;

import java.util.logging.Level;

/**
 * Ustawienia loggera plikowego.
 */
class FileLoggerSettings {

	/** Nazwa loggera (widoczna w nagłówku pliku). */
	final String name;
	/** Początek ścieżki plików logu, np. katalog i prefiks "pcpos7_". */
	final String dir;
	/** Największy rozmiar jednego pliku w bajtach (0 bez limitu). */
	final int limit;
	/** Liczba plików w rotacji. */
	final int count;
	final Level level;
	final boolean append;
	/** Wzorzec nazwy pliku dopisywany do dir (%g to numer pliku w rotacji). */
	final String pattern;

	FileLoggerSettings(String name, String dir, int limit, int count, Level level) {
		this(name, dir, limit, count, level, true, "%g.log");
	}

	FileLoggerSettings(String name, String dir, int limit, int count, Level level, boolean append, String pattern) {
		this.name = name;
		this.dir = dir;
		this.limit = limit;
		this.count = count;
		this.level = level;
		this.append = append;
		this.pattern = pattern;
	}
}
