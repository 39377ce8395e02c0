/*
 * Connects one boolean application setting of the session to a settings editor through
 * ParamAccessor. getValue boxes the current flag, setValue unboxes and stores it, and revert calls
 * the session's refresh.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the ImportujZamowieniaOdOdbiorcy application setting: customer orders from the web shop are imported.
 */
class WebShopOrderImportBinding implements ParamAccessor
{
  final PosSettingsPage page;

  WebShopOrderImportBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isImportujZamowieniaOdOdbiorcy());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // The value must be a non-null Boolean, or the cast or the unboxing throws before anything is
    // stored.
    this.page.context.getSession().getApplicationSettings().setImportujZamowieniaOdOdbiorcy(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
