/*
 * Body of the thread CardPaymentPanel2 starts when shown; it hands the panel to the pinpad
 * driver's runTransaction.
 */
package unnamed;

class PinpadTransactionTask implements Runnable
{
    final CardPaymentPanel2 panel;

    PinpadTransactionTask(CardPaymentPanel2 panel)
    {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        this.panel.pinpadDevice.runTransaction(this.panel);
    }
}
