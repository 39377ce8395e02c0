/*
 * Edits the kitchen work settings. getValue builds a state from the application settings, setValue
 * applies a PanelStateVisitor back to them, and revert reloads the session.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;

class KitchenWorkBinding implements ParamAccessor
{
  final PosSettingsPage page;

  KitchenWorkBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return StateFactory.createSettings(this.page.context.getSession().getApplicationSettings());
  }

  @Override
  public void setValue(Object value) throws ApplicationSettingsException, ApplicationException
  {
    // A value that is not a PanelStateVisitor is ignored, and nothing is written.
    if (value instanceof PanelStateVisitor)
    {
      PanelStateVisitor visitor = (PanelStateVisitor) value;
      visitor.applyTo(this.page.context.getSession().getApplicationSettings());
    }
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
