/*
 * Shows the ReadOnlyListDiscountTable flag to the settings page inverted, so checking the option
 * makes the discount levels editable.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds whether the discount level list may be edited, the inverse of the ReadOnlyListDiscountTable setting.
 */
class EditableDiscountLevelTableBinding implements ParamAccessor
{
  final PosSettingsPage page;

  EditableDiscountLevelTableBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(!this.page.context.getSession().getApplicationSettings().isReadOnlyListDiscountTable());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // Stores the negation, so the round trip holds: a value written as true reads back as true
    // from getValue.
    this.page.context.getSession().getApplicationSettings().setReadOnlyListDiscountTable(!((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    // Keeps no earlier value of its own; undoing a change relies entirely on the session's
    // refresh.
    this.page.context.getSession().refresh();
  }
}
