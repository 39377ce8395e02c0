/*
 * Builds the main window as a PostPisHostController from the given section settings.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainWindow;

public class TaskFactory {
	public static MainWindow create(SectionParams config) {
		return new PostPisHostController(config);
	}
}
