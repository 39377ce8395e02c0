/*
 * Lets a worker thread obtain a number entered on the Swing event thread. handle sets the state to
 * LOCKED, queues a NumberInputTask and polls until accept or cancel changes it; an accepted
 * non-zero value is returned, while any other outcome becomes a BarcodeException. reportError
 * shows a message and waits for it to be displayed.
 */
package unnamed;

import java.awt.EventQueue;

import pl.com.galnolix.utilities.numbers.INumber;

class NumberRequestHandler implements TransactionHandler {

    
    final InventoryPanel owner;
    private volatile InputState state;
    private INumber value;

    NumberRequestHandler(InventoryPanel owner) {

        this.owner = owner;
        state = InputState.VOID;
        value = null;
    }

    synchronized InputState getState() {

        return state;
    }

    private synchronized void setState(InputState state) {

        this.state = state;
    }

    /**
     * value is written before the synchronized state change, so a thread that reads ACCEPTED
     * through getState also sees the new value.
     */
    void accept(INumber value) {

        this.value = value;
        setState(InputState.ACCEPTED);
    }

    void cancel() {

        setState(InputState.CANCELLED);
    }

    private InputState awaitState() {

        InputState s;
        while ((s = getState()) == InputState.LOCKED) {

            try {
                
                // Polls every 100 ms; an interrupt does not end the wait, so only accept or cancel
                // releases the caller.
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                
                // przerwanie ignorujemy i czekamy dalej
            }
        }

        return s;
    }

    @Override
    public INumber handle(String msg, TransactionItem2 pi, INumber number)
            throws BarcodeException {

        try {

            setState(InputState.LOCKED);
            EventQueue.invokeLater(new NumberInputTask(this, msg, pi, number));

            InputState s = awaitState();

            if (s == InputState.ACCEPTED) {

                // Accepting zero still fails: a value of 0 is turned into a BarcodeException
                // instead of being returned.
                if (value.isZero()) {

                    throw new BarcodeException(NonFoodMessages.getInstance().getString("TVECollector.Nie_wolno_wprowadzac_ilosci_0"));
                }
                
                return value;
            } else {

                throw new BarcodeException(NonFoodMessages.getInstance().getString("TVECollector.Zrezygnowano_z_wprowadzenia_ilosci_towaru"));
            }
        } catch (Exception ex) {
            // Every failure, including the BarcodeExceptions thrown above, is wrapped again with
            // the same message.
            throw new BarcodeException(ex.getMessage(), ex);
        }
    }

    @Override
    public void reportError(String message) {

        try {
            // invokeAndWait blocks until the task has run; any exception it throws is ignored.
            EventQueue.invokeAndWait(new ErrorMessageTask(this, message));
        } catch (Exception ex) {
        }
    }
}
