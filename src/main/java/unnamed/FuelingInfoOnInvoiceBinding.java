/*
 * Reads and writes, as a Boolean, the application setting that puts fuelling information on
 * invoices, reaching it through the settings page's session; revert reloads the whole session
 * rather than undoing only this value.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the AdditionalInfoOnInvoice application setting: fuelling information is put on the invoice.
 */
class FuelingInfoOnInvoiceBinding implements ParamAccessor
{
  final PosSettingsPage page;

  FuelingInfoOnInvoiceBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isAdditionalInfoOnInvoice());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // A non-Boolean value fails the cast, and a null one fails on unboxing before the setter runs.
    this.page.context.getSession().getApplicationSettings().setAdditionalInfoOnInvoice(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
