package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Package return button of the product panel (and SaleBtn_ReturnPackage): flips the package return
 * toggle of the panel, as ToggleFlagListener does for RcptOperType_PackageReturn, then redraws the
 * receipt view.
 */
class ReturnPackageAction implements ActionListener {

    final ReceiptProductPropertyPanel panel;

    ReturnPackageAction(ReceiptProductPropertyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // dokument realizujacy zamowienie od odbiorcy nie moze byc zmieniany
        if (panel.receipt.hasCustomerCoupon()) {
            panel.productHolder.showError("", "Dokument, który realizuje zamówienie od odbiorcy nie może być modyfikowany.");
            return;
        }
        panel.setToggled(!panel.isToggled(), false);
        panel.context.refreshView();
    }
}
