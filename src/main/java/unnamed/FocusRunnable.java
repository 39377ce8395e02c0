/*
 * Runnable that, when the owner's focusTarget is LastFocused, calls onSave on its focus manager;
 * otherwise it calls onCancel.
 */
package unnamed;

class FocusRunnable implements Runnable {

    @Override
    public void run() {
        if (owner.focusTarget == FocusTarget.LastFocused) {
            owner.focusManager.onSave();
        } else {
            owner.focusManager.onCancel();
        }
    }

    FocusRunnable(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    final GastroReceiptPanel owner;
}
