/*
 * Shows the ReadOnlyListUnitName flag to the settings page inverted, as an editable flag, through
 * the session's application settings.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds whether the unit list may be edited, the inverse of the ReadOnlyListUnitName setting.
 */
class EditableUnitListBinding implements ParamAccessor
{
  final PosSettingsPage page;

  EditableUnitListBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    // With ReadOnlyListUnitName true, this returns Boolean.FALSE, meaning unit names may not be
    // edited.
    return Boolean.valueOf(!this.page.context.getSession().getApplicationSettings().isReadOnlyListUnitName());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // The negation keeps this method the inverse of getValue; a non-Boolean or null value fails
    // before writing.
    this.page.context.getSession().getApplicationSettings().setReadOnlyListUnitName(!((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
