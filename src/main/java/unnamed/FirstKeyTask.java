/*
 * Runs on the event thread and moves the selection to the previous row of the panel held by the
 * handler's KeyBindings.
 */
package unnamed;

class FirstKeyTask implements Runnable {

    final FirstKeyHandler handler;

    FirstKeyTask(FirstKeyHandler firstkeyhandler) {
        handler = firstkeyhandler;
    }

    @Override
    public void run() {
        handler.bindings.owner.selectPreviousRow();
    }
}
