/*
 * Worker that builds a delivery receipt for one phone number. When a progress window exists, it
 * retitles the window and sets it to 2 percent before building. The finally block ends the window
 * whether creation succeeds or throws.
 */
package unnamed;

class ReceiptCreationTask implements Runnable {

    final EventQueueCallback progress;
    final String phoneNumber;
    final IncomingCallListener owner;

    ReceiptCreationTask(IncomingCallListener owner, EventQueueCallback progress, String phoneNumber) {
        this.owner = owner;
        this.progress = progress;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        try {
            if (null != progress) {
                progress.setTitle2(GastroMessages.getGastroBundle().getString("TVEGastroMain.Budowanie_paragonu"));
                progress.setProgress(ProgressUnit.PERCENT, 2);
            }

            // The progress window is passed along so receipt creation can report into it.
            ApplicationContext.getMainWindow().createDeliveryReceipt(false, progress, phoneNumber);
        } finally {
            if (null != progress) {
                progress.end();
            }
        }
    }

}
