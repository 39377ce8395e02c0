package unnamed;

/**
 * The total panel is hidden only after payReceipt succeeds; errors leave it visible and show
 * the stack trace.
 */
class PaymentThread extends Thread {
    final PayActionListener owner;
    PaymentThread(PayActionListener payActionListener) {
        owner = payActionListener;
    }

    @Override
    public void run() {
        try {
        owner.owner.cashRegister.payReceipt();
        owner.owner.totalPanel.setVisible(false);
        }
        catch (Exception exception) {
            owner.owner.showErrorDialog("Błąd podczas płatności", StringUtils.stackTraceOf(exception));
        }
    }
}
