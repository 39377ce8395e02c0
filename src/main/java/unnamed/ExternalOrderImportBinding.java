/*
 * Maps the session's application-settings flag to and from a Boolean for the settings page; revert
 * refreshes the whole session rather than restoring this flag alone.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the ImportujZamowieniaZewnetrzne application setting: external orders are imported.
 */
class ExternalOrderImportBinding implements ParamAccessor
{
  final PosSettingsPage page;

  ExternalOrderImportBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isImportujZamowieniaZewnetrzne());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // A null value throws NullPointerException when it is unboxed.
    this.page.context.getSession().getApplicationSettings().setImportujZamowieniaZewnetrzne(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
