/*
 * Ties one boolean application setting of the session to a settings editor. getValue and setValue
 * read and write the session's application settings directly, and revert delegates to the
 * session's refresh.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the MakeZeroCorrection application setting: zero discrepancies are created from deliveries.
 */
class ZeroDiscrepanciesBinding implements ParamAccessor
{
  final PosSettingsPage page;

  ZeroDiscrepanciesBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isMakeZeroCorrection());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // Only a non-null Boolean gets through; any other value fails on the cast or the unboxing.
    this.page.context.getSession().getApplicationSettings().setMakeZeroCorrection(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
