/*
 * One denomination's label and editable numeric count field, filled with the starting count and
 * wired so that focusing the field attaches the panel's input view to it.
 */
package unnamed;

import java.math.BigDecimal;

import javax.swing.JLabel;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NominalRow {

    JLabel label;
    NumericField2 field;
    INumber value;
    INumber denomination;
    final NominalInputPanel owner;

    NominalRow(NominalInputPanel owner, BigDecimal denomination, INumber value, boolean compact) {
        this.owner = owner;
        this.denomination = TNumbersFactory.createNumber(denomination);
        this.value = value;
        // Values below one keep two decimals, e.g. 0.5 gives 0.50, while 20 shows as 20 through
        // asInt.
        if (this.denomination.compareTo(TNumbersFactory.ONE) < 0) {
            this.label = new JLabel(new String(this.denomination.toStringFormatted("0.00")));
        } else {
            this.label = new JLabel(new String("" + this.denomination.asInt()));
        }
        this.label.setFont(ApplicationContext.getSettings().getLabelFont());
        // Uses owner.factory, so the owner must have set factory before building rows.
        this.field = owner.factory.createNumericField(0, 4);
        this.field.setEditable(true);
        this.field.setFocusable(true);
        // Compact mode replaces the label font set just above.
        if (compact) {
            this.field.setFont(ApplicationContext.getSettings().getCompactFont());
            this.label.setFont(ApplicationContext.getSettings().getCompactFont());
        }
        this.field.addFocusListener(new RowFocusListener2(this, owner));
        this.field.setNumber(value);
    }
}
