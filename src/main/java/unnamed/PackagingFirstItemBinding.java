/*
 * Reads the flag from the session's application settings and hands it out as a Boolean; setValue
 * writes it back there, and revert asks the session to refresh rather than restoring a kept value.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the PackageInFirstLineAllowed application setting: packaging may be the first receipt item.
 */
class PackagingFirstItemBinding implements ParamAccessor
{
  final PosSettingsPage page;

  PackagingFirstItemBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isPackageInFirstLineAllowed());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // A non-Boolean value fails the cast; a null one fails on unboxing.
    this.page.context.getSession().getApplicationSettings().setPackageInFirstLineAllowed(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
