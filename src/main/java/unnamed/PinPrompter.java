/*
 * Asks for an authorization code on behalf of a PinRequest: it opens an AuthorizationDialog as a
 * tab of the request's main frame, then checks the dialog's entered number against the configured
 * timeout and checks that the dialog was confirmed before returning the code.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PinPrompter implements TextSource {

    final PinRequest pinRequest;

    PinPrompter(PinRequest request) {
        pinRequest = request;
    }

    @Override
    public String getText() throws XmlLoyaltyException, LoyaltyDataException {

        AuthorizationDialog dialog = new AuthorizationDialog(this.pinRequest.mainFrame, pinRequest.validator, this.pinRequest.pin, 
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.STD_CANCEL,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.STD_OK);

        pinRequest.mainFrame.showTab(dialog, true);

        // Checked only when a number was entered and the timeout setting is positive; with timeout
        // 30, an entry of 45 throws and 30 does not. This check comes before the confirmation
        // check, so it wins even for a cancelled dialog.
        if (dialog.getEnteredNumber() != null
            && ApplicationContext.getSettings().getAuthorizationTimeout() > 0
            && dialog.getEnteredNumber().compareTo(TNumbersFactory.createNumber(ApplicationContext.getSettings().getAuthorizationTimeout())) > 0)
            throw new LoyaltyDataException(NonFoodMessages.getInstance().getString("TMainAppFrame.Limit_czasowy_na_autoryzacje_zostal_przekroczony"));

        if (!dialog.isConfirmed())
            throw new XmlLoyaltyException(NonFoodMessages.getInstance().getString("TMainAppFrame.Zrezygnowano_z_podania_kodu_autoryzacji"));

        return new String(dialog.getCode());
    }
}
