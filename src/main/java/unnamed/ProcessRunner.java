package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Uruchamia zewnętrzny program, zapisuje jego wyjście do logu i czeka na jego zakończenie.
 */
public class ProcessRunner {

	private ProcessRunner() {}

	/**
	 * Uruchamia program i czeka na jego zakończenie.
	 *
	 * @param command program i jego parametry
	 * @param log obiekt logowania dla wyjścia programu
	 * @param level poziom logowania wyjścia programu
	 * @return kod wyjścia programu
	 * @throws IllegalStateException gdy programu nie można uruchomić lub oczekiwanie przerwano
	 */
	public static int run(String[] command, Logger2 log, Level level) {
		try {
			ProcessBuilder builder = new ProcessBuilder(command);
			builder.redirectErrorStream(true);
			if (log != null) log.log(level, String.join(" ", command));
			Process process = builder.start();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					if (log != null) log.log(level, line);
				}
			}
			int exitCode = process.waitFor();
			if (log != null) log.log(level, command[0] + " -> " + exitCode);
			return exitCode;
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Uruchamia program i czeka na jego zakończenie.
	 *
	 * @see #run(String[], Logger2, Level)
	 */
	public static int execute(String[] command, Logger2 log, Level level) {
		return run(command, log, level);
	}

	/**
	 * Uruchamia linię poleceń; części w cudzysłowach są jednym parametrem.
	 *
	 * @see #run(String[], Logger2, Level)
	 */
	public static int execute(String commandLine, Logger2 log, Level level) {
		List<String> parts = new ArrayList<>();
		StringBuilder part = new StringBuilder();
		boolean quoted = false;
		boolean any = false;
		for (char c : commandLine.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				any = true;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (any) parts.add(part.toString());
				part.setLength(0);
				any = false;
			} else {
				part.append(c);
				any = true;
			}
		}
		if (any) parts.add(part.toString());
		return run(parts.toArray(new String[0]), log, level);
	}
}
