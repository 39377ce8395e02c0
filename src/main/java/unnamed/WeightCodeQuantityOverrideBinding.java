/*
 * Exposes one boolean application setting of the session to a settings editor through
 * ParamAccessor. Reads and writes go straight to the session's application settings, and revert is
 * left to the session's refresh.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the BarcodeQuantityOverrides application setting: the quantity from a weight code overrides a typed quantity.
 */
class WeightCodeQuantityOverrideBinding implements ParamAccessor
{
  final PosSettingsPage page;

  WeightCodeQuantityOverrideBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isBarcodeQuantityOverrides());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // A null or non-Boolean value throws a runtime exception here, so nothing is written.
    this.page.context.getSession().getApplicationSettings().setBarcodeQuantityOverrides(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
