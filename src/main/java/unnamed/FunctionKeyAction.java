package unnamed;

/**
 * Runnable that reloads the main window reached through the key listener, queued on key release
 * as SaveTask5 queues the window's save for the other key of the same handler.
 */
class FunctionKeyAction implements Runnable {

    final FunctionKeyListener listener;

    FunctionKeyAction(FunctionKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.context.reload();
    }
}
