/*
 * Shows the ReadOnlyListPaymentForm flag to the settings page inverted, as an editable flag,
 * through the session's application settings.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds whether the payment form list may be edited, the inverse of the ReadOnlyListPaymentForm setting.
 */
class EditablePaymentFormListBinding implements ParamAccessor
{
  final PosSettingsPage page;

  EditablePaymentFormListBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(!this.page.context.getSession().getApplicationSettings().isReadOnlyListPaymentForm());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // Writing true clears ReadOnlyListPaymentForm and writing false sets it; the value must be a
    // non-null Boolean or the cast fails.
    this.page.context.getSession().getApplicationSettings().setReadOnlyListPaymentForm(!((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    // Holds no earlier value; reverting depends on the session's refresh alone.
    this.page.context.getSession().refresh();
  }
}
