/*
 * Shows an authorization dialog for one request and returns the code the user entered, turning an
 * exceeded time limit or a refusal into exceptions.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AuthorizationTask
  implements TextSource
{
  final AuthorizationRequest request;
  
  AuthorizationTask(AuthorizationRequest request)
  {
    this.request = request;
  }
  
  @Override
  public String getText()
    throws XmlLoyaltyException, LoyaltyDataException
  {
    AuthorizationDialog dialog = new AuthorizationDialog(this.request.context,this.request.authType, this.request.name, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.STD_CANCEL, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.STD_OK);
    this.request.context.showTabDialog(dialog, true);
    // The limit applies only when a number was entered and the configured limit is positive, and
    // only a strictly larger value fails. With a limit of 30, 45 throws and 30 passes. This check
    // runs before the confirmation check, so an over-limit value is reported even when the dialog
    // was not confirmed.
    if ((dialog.getEnteredNumber() != null) && (ApplicationContext.getSettings().getAuthorizationTimeLimit() > 0) && (dialog.getEnteredNumber().compareTo(TNumbersFactory.createNumber(ApplicationContext.getSettings().getAuthorizationTimeLimit())) > 0)) {
      throw new LoyaltyDataException(NonFoodMessages.getInstance().getString("TMainAppFrame.Limit_czasowy_na_autoryzacje_zostal_przekroczony"));
    }
    if (!dialog.isConfirmed()) {
      throw new XmlLoyaltyException(NonFoodMessages.getInstance().getString("TMainAppFrame.Zrezygnowano_z_podania_kodu_autoryzacji"));
    }
    // Returns a fresh String copy of the entered code.
    return new String(dialog.getCode());
  }
}
