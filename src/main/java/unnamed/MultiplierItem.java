/*
 * Holds one integer multiplier for a row of the selection panel's table, read through getValue.
 */
package unnamed;

class MultiplierItem {
    final MultiplierSelectionPanel owner;
    private int value = 0;
    
    public MultiplierItem(MultiplierSelectionPanel panel, int value) {
        super();
        owner = panel;
        this.value = value;
    }

    int getValue() {
        return value;
    }
}
