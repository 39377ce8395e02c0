/*
 * Binds the workstation flag for using the default price level, as a Boolean. setValue unboxes its
 * argument, so a null value fails. revert does not restore a saved value; it refreshes the
 * session.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;

class CustomerDefaultPriceLevelBinding implements ParamAccessor
{
  final PosSettingsPage page;

  CustomerDefaultPriceLevelBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isUseDefaultPriceLevel());
  }

  @Override
  public void setValue(Object value) throws ApplicationSettingsException
  {
    this.page.context.getSession().getApplicationSettings().setUseDefaultPriceLevel(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
