/*
 * Opens a text view tab over the owning TextParamEditor's value and, after showTab returns, copies
 * the panel's value back into the editor, where save will find it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextButtonListener implements ActionListener {
  final TextParamEditor owner;
  
  TextButtonListener(TextParamEditor owner) {
    this.owner=owner;
  }
  
  public void actionPerformed(ActionEvent evt) {
	  ComponentFactory2 componenFactory=new ComponentFactory2();
	  PriceLevelScheduleView panel=componenFactory.newTextField(owner.owner, owner.value);
	  owner.owner.showTab(panel,true);
	  // The panel's value is copied back every time, whether or not it was edited.
	  owner.value=panel.getValue();
  }
  
}
