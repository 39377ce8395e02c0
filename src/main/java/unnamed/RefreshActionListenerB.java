/*
 * On each click, calls the panel's loadSettings with whatever configFile the panel holds at that
 * moment, refreshing its settings from that file.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListenerB implements ActionListener
{
  final DatabaseTabs tabs;
  final DbConnectionPanel panel;
  
  RefreshActionListenerB(DbConnectionPanel connectionPanel, DatabaseTabs databaseTabs)
  {
    this.panel = connectionPanel;
    this.tabs = databaseTabs;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    this.panel.loadSettings(this.panel.configFile);
  }
}
