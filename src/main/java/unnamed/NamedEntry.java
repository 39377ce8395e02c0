/*
 * Pairs a label with a string value and keeps a fixed reference to the owning table model.
 */
package unnamed;

class NamedEntry {

    String label;
    String value;
    final CashierCheckOutTableModel parent;

    NamedEntry(CashierCheckOutTableModel parent, String label, String value) {
        this.parent = parent;
        this.label = label;
        this.value = value;
    }
}
