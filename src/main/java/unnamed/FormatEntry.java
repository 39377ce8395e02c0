/*
 * Pairs a format with a flag, starting from the format's own isFlagged(); the registry reads and
 * sets the flag by position.
 */
package unnamed;

class FormatEntry {
    public BarcodeFormat format;
    boolean flagged;
    final BarcodeFormatRegistry owner;

    public FormatEntry(
            BarcodeFormatRegistry owner, BarcodeFormat format) {
        super();
        this.owner = owner;
        flagged = false;
        this.format = format;
        this.flagged = format.isFlagged();
    }


}// class FormatEntry
