/*
 * Edits the kitchen server list. getValue builds a state from the session's application settings,
 * setValue writes such a state back, and revert reloads the session.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;
import pl.com.galnolix.pcpos7.application.main.SettingsException;

class KitchenConnectionBinding implements ParamAccessor
{
  final PosSettingsPage page;

  KitchenConnectionBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    try
    {
      return StateFactory.createServerList(this.page.context.getSession().getApplicationSettings());
    }
    catch (LoadException e)
    {
      // When the list cannot be loaded, the editor gets null instead of a state.
      return null;
    }
  }

  @Override
  public void setValue(Object value) throws ApplicationSettingsException, SettingsException
  {
    // A value of any other type is ignored, and nothing is saved.
    if (value instanceof SettingStateVisitor)
    {
      SettingStateVisitor visitor = (SettingStateVisitor) value;
      visitor.save(this.page.context.getSession().getApplicationSettings());
    }
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
