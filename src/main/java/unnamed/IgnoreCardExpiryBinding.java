/*
 * Binds the application setting that ignores card expiry as a Boolean; revert refreshes the whole
 * session rather than this one value.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;

class IgnoreCardExpiryBinding implements ParamAccessor
{
  final PosSettingsPage page;

  IgnoreCardExpiryBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isCardExpireIgnore());
  }

  @Override
  public void setValue(Object value) throws ApplicationSettingsException
  {
    // The value must be a non-null Boolean; null fails when unboxed.
    this.page.context.getSession().getApplicationSettings().setCardExpireIgnore(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
