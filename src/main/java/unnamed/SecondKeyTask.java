/*
 * Runs on the event thread and moves the selection to the next row of the bindings' owner panel.
 */
package unnamed;

class SecondKeyTask implements Runnable {

    final SecondKeyHandler handler;

    SecondKeyTask(SecondKeyHandler keyHandler) {
        handler = keyHandler;
    }

    @Override
    public void run() {
        handler.bindings.owner.selectNextRow();
    }
}
