package unnamed;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import lombok.SneakyThrows;

public class CommandRouter implements ActionHandler3 {

	private BaseMainAppFrame context;
	private HashMap handlers = new HashMap();

	public CommandRouter(BaseMainAppFrame context) {
		this.context = context;
	}

	/**
	 * Actions with no registered handler are ignored, and arguments and the event are not passed
	 * on. A handler's DbException or DataException passes on undeclared.
	 */
	@SneakyThrows
	public void handle(String action, String[] arguments, ActionEvent event) {
		if(handlers.containsKey(action)) {
			((CommandHandler)handlers.get(action)).execute(this.context);
		}
	}

	public void register(CommandHandler handler, String action) {
		handlers.put(action, handler);
	}

	public boolean hasCommand(String action) {
		return handlers.containsKey(action);
	}
}
