/*
 * Connects a settings page to its context session: getValue builds a channel from the session with
 * StateFactory, setValue applies a GastroSettings value to it, and revert refreshes the session.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;

class SetMenuBinding implements ParamAccessor
{
  final PosSettingsPage page;

  SetMenuBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return StateFactory.createChannel(this.page.context.getSession());
  }

  @Override
  public void setValue(Object value) throws ApplicationSettingsException, ApplicationException
  {
    // Any other value, null included, is ignored without error.
    if (value instanceof GastroSettings)
    {
      GastroSettings settings = (GastroSettings) value;
      settings.applyTo(this.page.context.getSession());
    }
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
