/*
 * On every change event, tells the owning ViewTabs to show and then activate its selected tab, in
 * that order.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OwnerChangeListener implements ChangeListener
{

  final ViewTabs owner; 

  OwnerChangeListener(ViewTabs viewTab) {
    owner = viewTab;
  }

  @Override
  public void stateChanged(ChangeEvent e) {

    owner.showSelected();
    owner.activateSelected();
  }

}
