package unnamed;

/**
 * No exception handling here: if getPaymentTotal fails, the reset and hide steps are skipped.
 */
class FinishThread extends Thread {
    final FinishActionListener owner;
    FinishThread(FinishActionListener finishActionListener) {
        owner = finishActionListener;
    }

    @Override
    public void run() {
        owner.owner.cashRegister.getPaymentTotal();
        owner.owner.canteenView.clear();
        owner.owner.totalPanel.setVisible(false);
    }
}
