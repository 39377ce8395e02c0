/*
 * Exception whose message text is chosen from its TaskError field on each getMessage call.
 */
package unnamed;

@SuppressWarnings("serial")
public class TaskException extends Exception {
	/**
	 * Package-visible, so code in this package sets it directly.
	 */
	TaskError error;
	
	@Override
	public String getMessage() {
		switch (error) {
		case NOTHING_TO_DO:
			return "Nie ma zadania do wykonania.";
		default:
			return "Nieznany typ błędu [" + error.toString() + "]";
		}
	}
}
