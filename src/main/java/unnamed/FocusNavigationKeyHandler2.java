package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class FocusNavigationKeyHandler2 implements KeyScope {

    final ProductEditPanel outer;

    FocusNavigationKeyHandler2(ProductEditPanel panel) {
        this.outer = panel;
    }

    @Override
    public boolean handleKey(Component c, int KeyType, KeyEvent e) {
        // Moving happens on release only.
        if (KeyType != KeyEvent.KEY_RELEASED) {
            return true;
        } else {
            if (c.equals(this.outer.nameField)) {
                this.outer.shortNameField.requestFocus();
            } else if (c.equals(this.outer.shortNameField)) {
                this.outer.firstPriceField.requestFocus();
            } else if (c.equals(this.outer.firstPriceField)) {
                this.outer.secondPriceField.requestFocus();
            } else if (c.equals(this.outer.secondPriceField)) {
                this.outer.thirdPriceField.requestFocus();
            } else if (c.equals(this.outer.thirdPriceField)) {
                this.outer.fourthPriceField.requestFocus();
            } else if (c.equals(this.outer.fourthPriceField)) {
                this.outer.minSalePriceField.requestFocus();
            } else if (c.equals(this.outer.minSalePriceField)) {
                // The recorded price field is skipped when it is not shown.
                if (this.outer.showRecordedPrice) {
                    this.outer.recordedPriceField.requestFocus();
                } else {
                    this.outer.priceStatusCombo.requestFocus();
                }
            } else if (c.equals(this.outer.recordedPriceField)) {
                if (this.outer.showRecordedPrice) {
                    this.outer.priceStatusCombo.requestFocus();
                }
            } else if (c.equals(this.outer.priceStatusCombo)) {
                this.outer.statusCombo.requestFocus();
            } else if (c.equals(this.outer.statusCombo)) {
                this.outer.vatCombo.requestFocus();
            } else if (c.equals(this.outer.vatCombo)) {
                this.outer.pkwiuField.requestFocus();
            } else if (c.equals(this.outer.pkwiuField)) {
                this.outer.unitCombo.requestFocus();
            } else if (c.equals(this.outer.unitCombo)) {
                this.outer.assortmentCombo.requestFocus();
            } else if (c.equals(this.outer.assortmentCombo)) {
                this.outer.addPackagingButton.requestFocus();
            } else if (c.equals(this.outer.addPackagingButton)) {
                this.outer.removePackagingButton.requestFocus();
            } else if (c.equals(this.outer.removePackagingButton)) {
                // The order walks kitchen printer boxes 0 to 9, so the array must hold at least
                // ten elements.
                this.outer.kitchenPrinterBoxes[0].requestFocus();
            } else if (c.equals(this.outer.kitchenPrinterBoxes[0])) {
                this.outer.kitchenPrinterBoxes[1].requestFocus();
            } else if (c.equals(this.outer.kitchenPrinterBoxes[1])) {
                this.outer.kitchenPrinterBoxes[2].requestFocus();
            } else if (c.equals(this.outer.kitchenPrinterBoxes[2])) {
                this.outer.kitchenPrinterBoxes[3].requestFocus();
            } else if (c.equals(this.outer.kitchenPrinterBoxes[3])) {
                this.outer.kitchenPrinterBoxes[4].requestFocus();
            } else if (c.equals(this.outer.kitchenPrinterBoxes[4])) {
                this.outer.kitchenPrinterBoxes[5].requestFocus();
            } else if (c.equals(this.outer.kitchenPrinterBoxes[5])) {
                this.outer.kitchenPrinterBoxes[6].requestFocus();
            } else if (c.equals(this.outer.kitchenPrinterBoxes[6])) {
                this.outer.kitchenPrinterBoxes[7].requestFocus();
            } else if (c.equals(this.outer.kitchenPrinterBoxes[7])) {
                this.outer.kitchenPrinterBoxes[8].requestFocus();
            } else if (c.equals(this.outer.kitchenPrinterBoxes[8])) {
                this.outer.kitchenPrinterBoxes[9].requestFocus();
            } else if (c.equals(this.outer.kitchenPrinterBoxes[9])) {
                this.outer.discountField.requestFocus();
            } else if (c.equals(this.outer.discountField)) {
                // Each table or area below sits on its own tab, which is selected first so the
                // requested focus can land.
                this.outer.tabbedPane.setSelectedIndex(0);
                this.outer.codeTable.requestFocus();
            } else if (c.equals(this.outer.codeTable)) {
                this.outer.tabbedPane.setSelectedIndex(1);
                this.outer.attributeTable.requestFocus();
            } else if (c.equals(this.outer.attributeTable)) {
                this.outer.tabbedPane.setSelectedIndex(2);
                this.outer.activeDescriptionArea.requestFocus();
            } else if (c.equals(this.outer.activeDescriptionArea)) {
                // The last area wraps focus back to the name field.
                this.outer.nameField.requestFocus();
            }
            // Every release counts as handled, including one from a component outside this chain.
            return true;
        }
    }
}
