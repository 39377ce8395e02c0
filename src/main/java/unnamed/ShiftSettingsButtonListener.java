/*
 * On a click, creates a map view with a new ComponentFactory2 over the owning editor's entries map
 * and shows it as a tab in the owner's window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShiftSettingsButtonListener implements ActionListener {
  
  final ShiftSettingsParamEditor owner;
  
  ShiftSettingsButtonListener(ShiftSettingsParamEditor owner) {
    this.owner=owner;
  }
  
  public void actionPerformed(ActionEvent evt) {
	  ComponentFactory2 componentFactory = new ComponentFactory2();
	  OpenSessionParamsPanel panel=componentFactory.newMapView(owner.owner, owner.entries);
      owner.owner.showTab(panel,true);
  }
  
}
