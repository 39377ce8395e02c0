/*
 * Binds the gastro receipt reassign authorization flag of the session's application settings. It
 * is read as a Boolean and written back from one.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;

class BillTransferAuthorizationBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  BillTransferAuthorizationBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isGastroReceiptReassignAuthorization());
  }

  @Override
  public void setValue(Object value) throws ApplicationSettingsException
  {
    // Casts to Boolean, so a null value fails when unboxed.
    this.page.context.getSession().getApplicationSettings().setGastroReceiptReassignAuthorization(((Boolean) value).booleanValue());
  }
}
