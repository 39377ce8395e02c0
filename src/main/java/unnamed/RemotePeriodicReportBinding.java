/*
 * Settings-page accessor for one boolean application setting: getValue boxes the session's current
 * flag, setValue writes the given Boolean into it, and revert reloads the session that both of
 * them read.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the RemotePeriodReport application setting: the periodic report may be run remotely.
 */
class RemotePeriodicReportBinding implements ParamAccessor
{
  final PosSettingsPage page;

  RemotePeriodicReportBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isRemotePeriodReport());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // A null value fails when unboxed, and a non-Boolean fails the cast.
    this.page.context.getSession().getApplicationSettings().setRemotePeriodReport(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
