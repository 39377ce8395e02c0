/*
 * Holds a PIN copy and an optional validator for an authorization prompt; getSource hands back a
 * new PinPrompter bound to this request on each call.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class PinRequest implements TextHolder3 {   
    
    String pin;
    Identifiable validator;
    final MainAppFrame mainFrame;
        
    PinRequest(MainAppFrame mainFrame, String pin) {
        this.mainFrame = mainFrame;
        this.pin = new String(pin);
    }

    PinRequest(MainAppFrame mainFrame, String pin, Identifiable validator) {
        this.mainFrame = mainFrame;
        this.pin = new String(pin);
        this.validator = validator;
    }

    @Override
    public TextSource getSource() {
        return new PinPrompter(this);
    }

    @Override
    public boolean isReady() {
        // A request built without a validator is never ready; otherwise readiness is whether the
        // validator matches fiscalTrustPrintLastReceipt.
        if(validator == null || !validator.matches(PrivilegeController.fiscalTrustPrintLastReceipt))
            return false;
               
        return true;
    }
}
