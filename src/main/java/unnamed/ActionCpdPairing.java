/*
 * On each action event, asks the main frame to print a document object, passing the bound payment
 * method's code and CPD_Pairing; the event itself is never read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ŁĄCZENIE URZĄDZENIA
 */
class ActionCpdPairing implements ActionListener {

    final PaymentMethod2 paymentMethod;
    final MainAppFrame mainFrame;

    ActionCpdPairing(MainAppFrame mainFrame, PaymentMethod2 paymentMethod) {
        this.mainFrame = mainFrame;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mainFrame.printDocumentObject(paymentMethod.getCode(), CpdOperation.CPD_Pairing);
    }
}
