/*
 * Runs on the event thread and toggles the current row's selection in the bindings' owner panel.
 */
package unnamed;

class ThirdKeyTask implements Runnable {

    final ThirdKeyHandler handler;

    ThirdKeyTask(ThirdKeyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.bindings.owner.toggleSelectedRow();
    }
}
