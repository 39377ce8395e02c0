/*
 * On each action event, asks the main frame to print a document object, passing the bound payment
 * method's code and the CPD_LastTransaction operation; the event is never read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OSTATNIA TRANSAKCJA
 */
class ActionCpdLastTransaction implements ActionListener {

    final PaymentMethod2 paymentMethod;
    final MainAppFrame mainFrame;

    ActionCpdLastTransaction(MainAppFrame mainFrame, PaymentMethod2 paymentMethod) {
        this.mainFrame = mainFrame;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mainFrame.printDocumentObject(paymentMethod.getCode(), CpdOperation.CPD_LastTransaction);
    }
}
