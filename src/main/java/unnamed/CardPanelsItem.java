/*
 * Shows a CardPanelSettings parameter as a button that opens the card-panel editor through
 * CardPanelsAction. config is the shared state: reset gives it defaults, and load replaces it with
 * the accessor's value. The editor's listeners write panelsData into whichever config object is
 * current when they run. save then hands that object to the accessor.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class CardPanelsItem
  implements ParamEditor2
{
  private JButton button = null;
  private boolean local = false;
  CardPanelSettings config;
  private ParamAccessor accessor;
  PosWindow parent;
  String title;
  
  CardPanelsItem(PosWindow dialogHost, String name, ParamAccessor paramAccessor, boolean isLocal, ValueStore valueStore, PosSettingsPage settingsPage, ButtonTheme buttonTheme)
  {
    // reset runs first, so config already holds default settings before the action is attached and
    // before any load.
    reset();
    this.parent = dialogHost;
    this.button = new JButton(openEditorLabel);
    this.title = name;
    this.local = isLocal;
    this.accessor = paramAccessor;
    this.button.addActionListener(new CardPanelsAction(this, isLocal, settingsPage, buttonTheme));
  }
  
  public String getName()
  {
    return this.title;
  }
  
  public Component getComponent()
  {
    return this.button;
  }
  
  public String getValueText()
  {
    return openEditorLabel;
  }
  
  public void reset()
  {
    this.config = new CardPanelSettings();
  }
  
  public void load()
  {
    this.config = ((CardPanelSettings)this.accessor.getValue());
  }
  
  public void save()
    throws DbController, ApplicationException, CommandException, ConfigException2
  {
    this.accessor.setValue(this.config);
  }
  
  public boolean isEditable()
  {
    // Only non-local panels depend on the main window's editing lock; local ones can always be
    // edited.
    if (!this.local) {
      return !ApplicationContext.getMainWindow().isEditingLocked();
    }
    return true;
  }
  
  public boolean isLabel()
  {
    return false;
  }
  
  public void cancel()
  {
    this.accessor.revert();
  }
}
