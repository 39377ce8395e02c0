/*
 * Progress sink handed out by ImportStepProvider for product list and price updates: progress
 * values, titles and stage text go to standard output with a "Progress:" prefix, while log
 * messages go to the main frame's logger through the provider. Ending, ending with an error and
 * combined progress messages are ignored.
 */
package unnamed;

import java.util.logging.Level;

class ImportProgressLogger implements ProgressLogger {

	final ImportStepProvider provider;

	ImportProgressLogger(ImportStepProvider f) {
		provider = f;
	}

	@Override
	public void end() {
		
	}


	@Override
	public void endWithError(String error) {
		
	}


	@Override
	public void setProgress(ProgressUnit type, int value) {
		// A PERCENT value of 40 prints "Progress: 40 %", and a COUNT value of 40 prints "Progress:
		// 40".
		String message = "";
		switch (type) {
		case PERCENT:
			message = "Progress: " + value + " %";
			break;
		case COUNT:
			message = "Progress: " + value;
			break;
		default:
			break;
		}
		System.out.println(message);
		
	}

	@Override
	public void setTitle2(String text) {
		String message = "Progress: " + text;
		System.out.println(message);
		
	}

	@Override
	public void setDescription(String text) {
String message = "Progress: etap " + text;
System.out.println(message);
	}

	@Override
	public void setProgressMessage(ProgressUnit type, int value, String text) {
		
	}

	@Override
	public void log(MessageSeverity type, String text) {
		String message = "";
		switch (type) {
		case ERROR:
			message = "Error: " + text;
			// Each severity maps to a java.util.logging level and gets a matching text prefix, so
			// ERROR is logged at SEVERE.
			provider.frame.getLogger().log(Level.SEVERE, message);
			break;
		case WARNING:
			message = "Warning: " + text;
			provider.frame.getLogger().log(Level.WARNING, message);
			break;
		case INFO:
			message = "Info: " + text;
			provider.frame.getLogger().log(Level.INFO, message);
			break;
		default:
			break;
		}
		
	}

}
