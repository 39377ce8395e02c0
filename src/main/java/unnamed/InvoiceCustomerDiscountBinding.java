/*
 * Binds the application setting that takes the discount from the first customer assigned on a VAT
 * invoice, reading and writing it through the page's session.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;

class InvoiceCustomerDiscountBinding implements ParamAccessor
{
  final PosSettingsPage page;

  InvoiceCustomerDiscountBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isDiscountByFirstCustomerAssignedOnInvoiceVAT());
  }

  @Override
  public void setValue(Object value) throws ApplicationSettingsException
  {
    // The cast and unboxing make a null or non-Boolean value fail here.
    this.page.context.getSession().getApplicationSettings().setDiscountByFirstCustomerAssignedOnInvoiceVAT(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    // Reverting refreshes the whole session.
    this.page.context.getSession().refresh();
  }
}
