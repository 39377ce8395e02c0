/*
 * Progress logger that prints progress values and title messages to standard output and ignores
 * every other callback. Each title is also appended, one per line, to an in-memory string.
 */
package unnamed;

public class ConsoleProgressListener implements ProgressLogger
{
	private String messages = "";
	private int progress = 0;
	@Override
	public void log(MessageSeverity warning, String message) {
	}

	@Override
	public void setProgress(ProgressUnit info, int value) {
	 	System.out.println(String.format("PROGRESS: %d", value));
	    progress = value;
	}

	@Override
	public void end() {
	}

	@Override
	public void endWithError(String text) {
	}

	@Override
	public void setDescription(String description) {
	}

	@Override
	public void setTitle2(String string) {
	    System.out.println("MSG: " + string);
	    messages += "MSG: " + string + "\n";
	}

	@Override
	public void setProgressMessage(ProgressUnit info, int percent, String name) {
	}

}
