/*
 * Exposes the stored read-only flag of the category list as its negation, so the settings page
 * edits an editable flag, and revert asks the session to refresh.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds whether the category list may be edited, the inverse of the ReadOnlyListCategory setting.
 */
class EditableCategoryListBinding implements ParamAccessor
{
  final PosSettingsPage page;

  EditableCategoryListBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    // A stored read-only value of true reads here as false.
    return Boolean.valueOf(!this.page.context.getSession().getApplicationSettings().isReadOnlyListCategory());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // Unboxing the cast value throws on null or on a non-Boolean.
    this.page.context.getSession().getApplicationSettings().setReadOnlyListCategory(!((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
