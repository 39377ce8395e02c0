/*
 * Runnable queued by NumberRequestHandler.handle that asks the owning panel, on the event thread,
 * to show the product prompt with the message, transaction item and number given to handle.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class NumberInputTask implements Runnable {

    final String message;
    final TransactionItem2 listener;
    final INumber number;
    final NumberRequestHandler request;

    NumberInputTask(NumberRequestHandler h, String msg, TransactionItem2 pi, INumber number) {

        this.request = h;
        this.message = msg;
        this.listener = pi;
        this.number = number;
    }

    @Override
    public void run() {

        request.owner.showProduct(message, listener, number);
    }
}
