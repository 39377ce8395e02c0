/*
 * Reloads the connection panel's settings from its configFile on each click; the field is read at
 * click time, so a replaced file reference is picked up.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener3 implements ActionListener
{
  final DatabaseTabs tabs;
  final DbConnectionPanel panel;
  
  RefreshActionListener3(DbConnectionPanel connectionPanel, DatabaseTabs databaseTabs)
  {
    this.panel = connectionPanel;
    this.tabs = databaseTabs;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    this.panel.loadSettings(this.panel.configFile);
  }
}
