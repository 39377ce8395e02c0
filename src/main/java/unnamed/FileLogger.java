/*
 * Writes log records through one java.util.logging FileHandler attached to an anonymous Logger.
 * The constructor opens the rotating files, and each log method builds a record that LineFormatter
 * turns into text. A record logged without a timestamp carries a single Boolean.FALSE parameter,
 * which the formatter recognises. When a cipher is given, the formatter encrypts each output line
 * separately.
 */
package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.ErrorManager;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Logger zapisujący wpisy do rotowanych plików (java.util.logging.FileHandler).
 */
class FileLogger implements Logger2 {

	private final Logger logger;
	private final FileHandler handler;

	FileLogger(FileLoggerSettings settings) throws LogException {
		this(settings, null);
	}

	/**
	 * @param cipher gdy nie null, każdy wiersz pliku jest szyfrowany (format czytany przez LogDecryptor)
	 */
	FileLogger(FileLoggerSettings settings, LogDecryptor cipher) throws LogException {
		// Example: dir "logs/pcpos7_" with pattern "%g.log" names the first file
		// logs/pcpos7_0.log.
		String path = settings.dir + settings.pattern;
		try {
			File parent = new File(path).getAbsoluteFile().getParentFile();
			// The directory is created first because FileHandler fails when the directory is
			// missing.
			if (parent != null && !parent.exists())
				parent.mkdirs();
			// A negative limit becomes 0, meaning no size limit, and the count becomes at least 1,
			// because FileHandler rejects a negative limit or a count below 1.
			handler = new FileHandler(path, Math.max(settings.limit, 0), Math.max(settings.count, 1), settings.append);
		} catch (Exception e) {
			throw new LogException("Nie można utworzyć pliku logu " + path, e);
		}
		handler.setFormatter(new LineFormatter(cipher));
		// Level ALL leaves all filtering to the logger level set below.
		handler.setLevel(Level.ALL);
		// logger anonimowy: kilka loggerów o tej samej nazwie nie dzieli plików
		logger = Logger.getAnonymousLogger();
		// Keeps records away from parent handlers such as the console.
		logger.setUseParentHandlers(false);
		logger.addHandler(handler);
		logger.setLevel(settings.level);
	}

	@Override
	public void log(Level level, String message) {
		logger.log(level, message);
	}

	/**
	 * @param withTimestamp false zapisuje wpis bez daty i poziomu
	 */
	@Override
	public void log(Level level, String message, boolean withTimestamp) {
		LogRecord record = new LogRecord(level, message);
		if (!withTimestamp)
			record.setParameters(new Object[] { Boolean.FALSE });
		logger.log(record);
	}

	@Override
	public void log(Level level, String message, Throwable cause) {
		logger.log(level, message, cause);
	}

	@Override
	public void log(Level level, String message, byte[] bytes) {
		// The bytes appear as hex text in brackets after the message.
		logger.log(level, message + " [" + StringUtils.formatHex(bytes) + "]");
	}

	@Override
	public void setErrorHandler(final LogErrorHandler errorHandler) {
		// Replaces the handler's default error reporting: each write or format failure goes to
		// errorHandler as SEVERE, and the error code is dropped.
		handler.setErrorManager(new ErrorManager() {
			@Override
			public synchronized void error(String msg, Exception ex, int code) {
				errorHandler.handle(Level.SEVERE, msg, ex);
			}
		});
	}

	/** Wiersz: data, poziom, tekst i ewentualny stos wyjątku. */
	private static class LineFormatter extends Formatter {
		/**
		 * SimpleDateFormat is not thread-safe, which is why format is synchronized.
		 */
		private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		private final LogDecryptor cipher;

		LineFormatter(LogDecryptor cipher) {
			this.cipher = cipher;
		}

		@Override
		public synchronized String format(LogRecord record) {
			StringBuilder sb = new StringBuilder();
			Object[] params = record.getParameters();
			// Only an exact single Boolean.FALSE parameter counts; records with other parameters
			// still get the date and level.
			boolean plain = params != null && params.length == 1 && Boolean.FALSE.equals(params[0]);
			if (!plain)
				sb.append(format.format(new Date(record.getMillis()))).append(' ').append(record.getLevel().getName()).append(' ');
			sb.append(record.getMessage()).append(System.lineSeparator());
			if (record.getThrown() != null) {
				java.io.StringWriter sw = new java.io.StringWriter();
				record.getThrown().printStackTrace(new java.io.PrintWriter(sw));
				sb.append(sw);
			}
			if (cipher == null)
				return sb.toString();
			// każdy wiersz osobno: LogDecryptor odczytuje plik wiersz po wierszu
			StringBuilder enc = new StringBuilder();
			// Splitting drops the trailing empty piece, so each encrypted line gets exactly one
			// separator; a message followed by a two-line stack trace becomes three encrypted
			// lines.
			for (String line : sb.toString().split("\\r?\\n"))
				enc.append(cipher.encryptLine(line)).append(System.lineSeparator());
			return enc.toString();
		}
	}
}
