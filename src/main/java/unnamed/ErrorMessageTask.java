/*
 * Runnable that passes a message to the owning panel's dialog host through showInfo; reportError
 * runs it synchronously on the event thread.
 */
package unnamed;

class ErrorMessageTask implements Runnable {

    final String message;
    final NumberRequestHandler request;

    ErrorMessageTask(NumberRequestHandler h, String msg) {

        this.request = h;
        this.message = msg;
    }

    @Override
    public void run() {

        request.owner.dialogHost.showInfo("", message);
    }
}
