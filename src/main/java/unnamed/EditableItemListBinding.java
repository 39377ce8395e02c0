/*
 * Shows the ReadOnlyListProduct flag to the settings page inverted, as an editable flag, through
 * the session's application settings.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds whether the item list may be edited, the inverse of the ReadOnlyListProduct setting.
 */
class EditableItemListBinding implements ParamAccessor
{
  final PosSettingsPage page;

  EditableItemListBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    // With ReadOnlyListProduct false, this returns Boolean.TRUE, meaning the item list may be
    // edited.
    return Boolean.valueOf(!this.page.context.getSession().getApplicationSettings().isReadOnlyListProduct());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // The negation keeps this method the inverse of getValue; a null or non-Boolean value fails
    // before anything is written.
    this.page.context.getSession().getApplicationSettings().setReadOnlyListProduct(!((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
