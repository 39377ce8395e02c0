package unnamed;

/**
 * No exception handling here: if cancelReceipt fails, the reset and hide steps are skipped.
 */
class FinishThread extends Thread {
    final FinishActionListener owner;
    FinishThread(FinishActionListener finishActionListener) {
        owner = finishActionListener;
    }

    @Override
    public void run() {
        owner.owner.cashRegister.cancelReceipt();
        owner.owner.canteenView.clear();
        owner.owner.totalPanel.setVisible(false);
    }
}
