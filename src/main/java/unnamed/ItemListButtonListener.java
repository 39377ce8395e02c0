/*
 * On a click, builds a check-list selector with a new ComponentFactory2 from the owning editor's
 * window, options, items and title, then shows it as a tab in that window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemListButtonListener implements ActionListener {
  final ItemListParamEditor owner;
  
  ItemListButtonListener(ItemListParamEditor owner) {
    this.owner=owner;
  }
  
  public void actionPerformed(ActionEvent evt) {
	  ComponentFactory2 componentFactory = new ComponentFactory2();
	  CheckListPanelPresenter panel=componentFactory.newSelector(owner.owner, owner.options, owner.items, owner.title);
      owner.owner.showTab(panel,true);
  }
  
}
