/*
 * Opens a selection dialog in the input dialog's window context, backed by a selector handler
 * bound to that input dialog, and shows it as a tab.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputExtraActionListener
implements ActionListener {

  InputDialog owner;

  InputExtraActionListener(InputDialog owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    WindowHandle wh = ApplicationContext.getInstance().createSelectionDialog(owner.context,
      new ItemSelectorHandler(owner), -1);

    owner.context.showTab(wh, true);
  }
}
