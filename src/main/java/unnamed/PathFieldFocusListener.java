package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

// The host field is read-only while the path contains a backslash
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
    // Both handlers run the same check, so the host field's state matches the path before and
    // after it is edited.
    if (this.panel.pathField.getText().contains("\\")) {
      this.panel.hostField.setEditable(false);
    } else {
      this.panel.hostField.setEditable(true);
    }
  }
  
  public void focusLost(FocusEvent event)
  {
    if (this.panel.pathField.getText().contains("\\")) {
      this.panel.hostField.setEditable(false);
    } else {
      this.panel.hostField.setEditable(true);
    }
  }
}
