/*
 * Runnable that matches queues on the event thread; it searches the given card code unless a code
 * was prefilled with setCustomerCode.
 */
package unnamed;

class CardSearchTask implements Runnable {
    final String code;
    final OrderEntryPanel panel;

    CardSearchTask(OrderEntryPanel panel, String code) {
        this.panel = panel;
        this.code = code;
    }

    @Override
    public void run() {
        if (!this.panel.prefilled) {
            this.panel.searchCard(this.code);
        }
    }
}
