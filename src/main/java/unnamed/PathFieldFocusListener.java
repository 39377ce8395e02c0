/*
 * Recomputes the port field's editability from the server field text each time the watched
 * component gains or loses focus. Both handlers apply the same test, so the rule also holds after
 * edits made elsewhere.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

// The port field is read-only while the server field contains a backslash (a named instance)
class PathFieldFocusListener implements FocusListener
{
  final DatabaseTabs tabs;
  final DbConnectionPanel panel;
  
  PathFieldFocusListener(DbConnectionPanel connectionPanel, DatabaseTabs databaseTabs)
  {
    this.panel = connectionPanel;
    this.tabs = databaseTabs;
  }
  
  public void focusGained(FocusEvent event)
  {
    // Example: server text HOST\SQL makes the port read-only, while plain HOST leaves it editable.
    if (this.panel.serverField.getText().contains("\\")) {
      this.panel.portField.setEditable(false);
    } else {
      this.panel.portField.setEditable(true);
    }
  }
  
  public void focusLost(FocusEvent event)
  {
    if (this.panel.serverField.getText().contains("\\")) {
      this.panel.portField.setEditable(false);
    } else {
      this.panel.portField.setEditable(true);
    }
  }
}
