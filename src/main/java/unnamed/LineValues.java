/*
 * Bundles a quantity, a value, a label print mode and a description for one line, all set at
 * construction and read back through getters. quantity alone is package-visible, so classes in
 * this package can also read or assign it directly.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class LineValues {
    INumber quantity;
    private INumber value;
    private LabelPrintMode kind;
    private String description;

    final DeliveryVisualEditor table;

    public LineValues(DeliveryVisualEditor table0, INumber quantity, INumber value, LabelPrintMode kind, String description) {
        table = table0;
        this.quantity = null;
        this.value = null;
        this.kind = LabelPrintMode.None;
        this.description = null;

        this.quantity = quantity;
        this.value = value;
        this.kind = kind;
        this.description = description;
    }

    public INumber getQuantity() {
        return quantity;
    }

    public INumber getValue() {
        return value;
    }

    public LabelPrintMode getKind() {
        return kind;
    }

    public String getDescription() {
        return description;
    }

}
