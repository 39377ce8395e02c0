package unnamed;

/**
 * Edit lock of a sale: taken while the receipt is saved and printed, released by
 * SaveAndPrintTask at each end of its run.
 */
class EditState {

    private volatile boolean locked = false;

    void lock() {
        this.locked = true;
    }

    void unlock() {
        this.locked = false;
    }

    boolean isLocked() {
        return this.locked;
    }
}
