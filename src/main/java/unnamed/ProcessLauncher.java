package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Starts an external program without waiting for it (a device driver that keeps running beside
 * the application). Its output is copied to the log on a daemon thread, so a full pipe never
 * blocks the program.
 */
class ProcessLauncher {

	private ProcessLauncher() {
	}

	/**
	 * @param commandLine program and its parameters; parts in double quotes are one parameter
	 * @param environment entries "NAME=value" added to the inherited environment, or null
	 * @param directory working directory of the program, or null for the current one
	 * @param log log for the program's output, or null
	 * @param level level of the logged output
	 * @return the running process
	 */
	static Process start(String commandLine, String[] environment, File directory, final Logger2 log, final Level level)
			throws IOException {
		ProcessBuilder builder = new ProcessBuilder(split(commandLine));
		builder.redirectErrorStream(true);
		if (directory != null) {
			builder.directory(directory);
		}
		if (environment != null) {
			for (String entry : environment) {
				int eq = entry.indexOf('=');
				if (eq > 0) {
					builder.environment().put(entry.substring(0, eq), entry.substring(eq + 1));
				}
			}
		}
		final Process process = builder.start();
		Thread pump = new Thread(new Runnable() {
			@Override
			public void run() {
				try (BufferedReader reader = new BufferedReader(
						new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
					String line;
					while ((line = reader.readLine()) != null) {
						if (log != null) {
							log.log(level, line);
						}
					}
				} catch (IOException e) {
					// The stream ends when the program is stopped.
				}
			}
		});
		pump.setDaemon(true);
		pump.setName("ProcessLauncher output");
		pump.start();
		return process;
	}

	private static List<String> split(String commandLine) {
		List<String> parts = new ArrayList<String>();
		StringBuilder part = new StringBuilder();
		boolean quoted = false;
		boolean any = false;
		for (char c : commandLine.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				any = true;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (any) {
					parts.add(part.toString());
				}
				part.setLength(0);
				any = false;
			} else {
				part.append(c);
				any = true;
			}
		}
		if (any) {
			parts.add(part.toString());
		}
		return parts;
	}
}
