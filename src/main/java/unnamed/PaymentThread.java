package unnamed;

/**
 * The total panel is hidden only after getPaymentInfo succeeds; errors leave it visible and show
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
        owner.owner.cashRegister.getPaymentInfo();
        owner.owner.totalPanel.setVisible(false);
        }
        catch (Exception exception) {
            owner.owner.showErrorDialog("Błąd podczas płatności", StringUtils.stackTraceOf(exception));
        }
    }
}
