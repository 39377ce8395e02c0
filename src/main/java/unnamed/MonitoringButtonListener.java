/*
 * Forwards each button click to the owning editor's runMonitoring.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitoringButtonListener implements ActionListener {
  final MonitoringParamEditor owner;
  
  MonitoringButtonListener(MonitoringParamEditor owner) {
    this.owner=owner;
  }
  
  public void actionPerformed(ActionEvent evt) {
    owner.runMonitoring();
  }
  
}
