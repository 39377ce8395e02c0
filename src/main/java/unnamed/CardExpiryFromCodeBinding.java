/*
 * Binds, as a Boolean, the application setting that bases card expiry only on the card format;
 * revert refreshes the session.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;

class CardExpiryFromCodeBinding implements ParamAccessor
{
  final PosSettingsPage page;

  CardExpiryFromCodeBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isCardExpireBasedOnlyOnFormat());
  }

  @Override
  public void setValue(Object value) throws ApplicationSettingsException
  {
    // The cast and the unboxing make a null or non-Boolean value throw before anything is stored.
    this.page.context.getSession().getApplicationSettings().setCardExpireBasedOnlyOnFormat(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
