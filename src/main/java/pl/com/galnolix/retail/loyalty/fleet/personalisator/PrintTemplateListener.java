/*
 * Handles the service menu item by asking the controller to show its PIN prompt. A CardException2
 * from that call is shown in the view's error dialog with the exception's own message, and the
 * view is also the dialog's parent.
 */
package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import unnamed.CardException2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintTemplateListener implements ActionListener {

    private final PinCardPersonaliser controller;
    private final PersonalisationPanel view;
    final TMainEntryPCPerso instance;

    PrintTemplateListener(TMainEntryPCPerso instance, PinCardPersonaliser controller, PersonalisationPanel view) {
        this.instance = instance;
        this.controller = controller;
        this.view = view;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            controller.showPinPrompt();
        } catch (CardException2 ex) {
            view.showError(view, ex.getMessage(), ex);
        }
    }
    
   
}
