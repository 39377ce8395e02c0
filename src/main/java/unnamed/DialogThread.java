package unnamed;

import java.util.logging.Level;

/**
 * Uruchamia obsługę okna dialogowego na terminalu płatniczym
 */
class DialogThread implements Runnable {

	final TerminalTransactionHandler context;

	ButtonSet2 owner;
	String title;
	InputType messageType;
	int flags;
	/**
	 * Written by the dialog thread and read by the polling thread. The field is volatile, so
	 * the poller sees the update together with the result stored before it.
	 */
	private volatile boolean done;
	private DialogResponse result;

	public DialogThread( TerminalTransactionHandler context, ButtonSet2 owner, String title,
			InputType messageType, int flags )
	{
		super();
		this.context = context;
		this.done = false;
		this.result = null;
		this.owner = owner;
		this.title = title;
		this.messageType = messageType;
		this.flags = flags;
	}

	@Override
	public void run() {
		context.posContext.listener.log(Level.FINE, "OKNO \""+title+"\"");
		// Blocks until the dialog closes. The result is stored before done is set, so a caller
		// that sees done should also find the result filled in.
		result = context.dialog.showDialog(owner, "Terminal pyta...", title, messageType, flags, 0, UserRole.OPERATOR, null);
		done = true;
	}

	/**
	 * Returns false until run has finished; until then getResult returns null.
	 */
	public boolean isDone() {
		return done;
	}

	public DialogResponse getResult() {
		return result;
	}

}
