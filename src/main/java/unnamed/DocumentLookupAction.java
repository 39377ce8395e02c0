package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "..." button beside the formula's source document number: opens the list of the document's
 * sub-formulas (type 23) through showSubFormulaList.
 */
class DocumentLookupAction implements ActionListener {

    final FormulaDeliveryEditor owner;

    DocumentLookupAction(FormulaDeliveryEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.showSubFormulaList();
    }
}
