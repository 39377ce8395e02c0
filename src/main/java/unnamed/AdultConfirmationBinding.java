/*
 * Settings binding for the receipt's customer age question text, read from and written to the
 * session's application settings.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the age question asked on the receipt (CustomerAgeQuestionOnReceipt).
 */
class AdultConfirmationBinding implements ParamAccessor
{
  final PosSettingsPage page;

  AdultConfirmationBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return this.page.context.getSession().getApplicationSettings().getCustomerAgeQuestionOnReceipt();
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // Casts to String, so null passes through and any non-String value throws ClassCastException.
    this.page.context.getSession().getApplicationSettings().setCustomerAgeQuestionOnReceipt((String) value);
  }

  @Override
  public void revert()
  {
    // Refreshes the session instead of restoring a saved value.
    this.page.context.getSession().refresh();
  }
}
