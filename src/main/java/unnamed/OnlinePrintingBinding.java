/*
 * Reads and writes the session's FiscalOnLine application setting as a Boolean, and reverts by
 * reloading the session.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the FiscalOnLine application setting: the printer prints online.
 */
class OnlinePrintingBinding implements ParamAccessor
{
  final PosSettingsPage page;

  OnlinePrintingBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isFiscalOnLine());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // Casts to Boolean, so a null value fails on unboxing.
    this.page.context.getSession().getApplicationSettings().setFiscalOnLine(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    // Keeps no earlier value; revert reloads the whole session instead.
    this.page.context.getSession().refresh();
  }
}
