/*
 * The flag is read and written as a Boolean through the session's application settings. Revert
 * reloads the whole session rather than restoring this one value.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the ImportujZamowieniaWewnetrzne application setting: internal orders are imported from the head office.
 */
class InternalOrderImportBinding implements ParamAccessor
{
  final PosSettingsPage page;

  InternalOrderImportBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isImportujZamowieniaWewnetrzne());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // A non-Boolean value fails the cast, and a null one fails on unboxing, before the setting is
    // written.
    this.page.context.getSession().getApplicationSettings().setImportujZamowieniaWewnetrzne(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
