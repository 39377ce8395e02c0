/*
 * Reads and writes the multiple-card-services flag on the session's application settings; revert
 * refreshes the whole session, not only this flag.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the MultipleCardPaymentServices application setting: more than one card payment service is allowed.
 */
class MultipleCardServicesBinding implements ParamAccessor
{
  final PosSettingsPage page;

  MultipleCardServicesBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isMultipleCardPaymentServices());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // A null value throws NullPointerException on unboxing, and a non-Boolean one throws
    // ClassCastException.
    this.page.context.getSession().getApplicationSettings().setMultipleCardPaymentServices(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
