/*
 * Holds an int index together with the registry that owns it.
 */
package unnamed;

class IndexEntry {
    public int index;
    final BarcodeFormatRegistry owner;

    public IndexEntry(
            BarcodeFormatRegistry owner,
            int index) {
        super();
        this.owner = owner;
        this.index = index;
    }




}// class IndexEntry
