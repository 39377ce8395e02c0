/*
 * Calls save on the handler's parent window each time it runs.
 */
package unnamed;

class SaveTask5 implements Runnable {

    final KeyEventHandler handler;

    SaveTask5(KeyEventHandler keyEventHandler) {
        handler = keyEventHandler;
    }

    @Override
    public void run() {
        handler.parentWindow.save();
    }
}
