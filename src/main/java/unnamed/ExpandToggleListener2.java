/*
 * Toggle that shows or hides a detail panel in a one-column container, swaps the button icon
 * between add and remove, and keeps the state in the owner's unusedFlag. After each change the
 * container is laid out again as a compact grid, and an ExpandToggleTask is queued to update the
 * host layout.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class ExpandToggleListener2
  implements ActionListener
{
  final KeyboardButton button;
  final JPanel container;
  final JPanel panel;
  final JPanel parentPanel;
  final ReceiptHistoryPanel owner;
  
  ExpandToggleListener2(ReceiptHistoryPanel owner, KeyboardButton button, JPanel container, JPanel panel, JPanel parentPanel)
  {
    this.owner = owner;
    this.button = button;
    this.container = container;
    this.panel = panel;
    this.parentPanel = parentPanel;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    if (this.owner.unusedFlag)
    {
      this.button.setIcon(IconRegistry.add24.getIcon(100, false));
      this.container.remove(this.panel);
      // The grid row count follows the component count, so it stays right after the removal.
      SpringLayoutGrid.makeCompactGrid(this.container, this.container.getComponentCount(), 1, 0, 0, 0, 0);
      this.owner.unusedFlag = false;
    }
    else
    {
      this.button.setIcon(IconRegistry.remove24.getIcon(100, false));
      // The panel goes in at index 1, right after the first component.
      this.container.add(this.panel, 1);
      SpringLayoutGrid.makeCompactGrid(this.container, this.container.getComponentCount(), 1, 0, 0, 0, 0);
      this.owner.unusedFlag = true;
    }
    EventQueue.invokeLater(new ExpandToggleTask(this));
  }
}
