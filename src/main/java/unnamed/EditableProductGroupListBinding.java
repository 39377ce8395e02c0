/*
 * Shows the ReadOnlyListProductGroup flag to the settings page inverted, as an editable flag,
 * through the session's application settings.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds whether the product group list may be edited, the inverse of the ReadOnlyListProductGroup setting.
 */
class EditableProductGroupListBinding implements ParamAccessor
{
  final PosSettingsPage page;

  EditableProductGroupListBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    // Negated, so ReadOnlyListProductGroup true reads as false and the product group list shows as
    // not editable.
    return Boolean.valueOf(!this.page.context.getSession().getApplicationSettings().isReadOnlyListProductGroup());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // Stores the negation of the page's value; a null value fails on unboxing before the setting
    // changes.
    this.page.context.getSession().getApplicationSettings().setReadOnlyListProductGroup(!((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
