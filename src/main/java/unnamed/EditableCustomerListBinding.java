/*
 * Shows the ReadOnlyListCustomer flag to the settings page inverted, as an editable flag, through
 * the session's application settings.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds whether the customer list may be edited, the inverse of the ReadOnlyListCustomer setting.
 */
class EditableCustomerListBinding implements ParamAccessor
{
  final PosSettingsPage page;

  EditableCustomerListBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    // Negated, so a stored read-only true reads as false and the page shows the list as not
    // editable.
    return Boolean.valueOf(!this.page.context.getSession().getApplicationSettings().isReadOnlyListCustomer());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // Negated again before storing, so writing true clears the read-only flag; a null value fails
    // on unboxing.
    this.page.context.getSession().getApplicationSettings().setReadOnlyListCustomer(!((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
