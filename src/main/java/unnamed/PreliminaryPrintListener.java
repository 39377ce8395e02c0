/*
 * Prints a preliminary bill for the current receipt. It acts only when the application is
 * gastronomy or licensed and the operator passes the printPreliminaryBill privilege check. Coupons
 * are checked first, and then a progress panel from the main window is handed to printSummary. Any
 * exception is printed and shown as an error.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

/**
     * Listener do wydruku rachunku wstepnego
     *
     */
    class PreliminaryPrintListener implements ActionListener {

        final GastroReceiptPanel window;

        PreliminaryPrintListener(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent ae) {

            if (!MainApplication.isGastronomyOrLicensed()) {
                return;
            }

            try {
                if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.printPreliminaryBill,
                        NonFoodMessages.getInstance().getString("TVEReceipt.Wydruk_rachunku_wstepnego"))) {

                    CouponStatus stat = window.receipt.checkCoupons();
                    // A changed coupon state only refreshes the view, and printing continues. An
                    // error stops before printing, but it is checked only when the state did not
                    // change.
                    if (stat.isChanged()) {
                        window.refreshView();
                    } else if (stat.hasError()) {
                        window.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), stat.getMessage());
                        return;
                    }
                    // The panel gets the title, a default count of 0, and all four flags set to
                    // true.
                    EventQueueCallback cb = ApplicationContext.getMainWindow().createPanel(
                            NonFoodMessages.getInstance().getString("TVEReceipt.Wydruk_rachunku_wstepnego"),
                            0,
                            true, true, true, true);
                    window.receipt.printSummary(cb);
                }
            } catch (Exception rd) {
                rd.printStackTrace();
                window.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), rd.getMessage(), rd);
            }
        }
    }
