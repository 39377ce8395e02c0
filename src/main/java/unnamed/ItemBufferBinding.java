/*
 * Passes the session's ReadProductToBuffer setting through the ParamAccessor contract unchanged as
 * a PackageFilter. revert refreshes the session rather than restoring a kept value.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds which items are loaded into the memory buffer (ReadProductToBuffer) as a PackageFilter.
 */
class ItemBufferBinding implements ParamAccessor
{
  final PosSettingsPage page;

  ItemBufferBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return this.page.context.getSession().getApplicationSettings().getReadProductToBuffer();
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // A non-null value of another type fails the cast, and null is passed on as is.
    this.page.context.getSession().getApplicationSettings().setReadProductToBuffer((PackageFilter) value);
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
