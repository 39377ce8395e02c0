/*
 * The page is captured when the task is created, so a later change to owner.page does not alter
 * which window receives the flag.
 */
package unnamed;

/**
 * Przekazuje flagę do okna zapamiętanego przy tworzeniu.
 */
class ListenerNotifier implements Runnable {

	final WindowHandle listener;
	final boolean visible;
	final EditDialog owner;

	ListenerNotifier(EditDialog owner, boolean visible) {

		this.owner = owner;
		this.visible = visible;
		this.listener = this.owner.page;

	}

	@Override
	public void run() {
		if (listener != null) {
			listener.setResizable2(visible);
		}
	}
}
