/*
 * Switches a promotion panel between a collapsed view, which holds only the summary row, and an
 * expanded view that also shows the product table. The expanded flag lives in the owning
 * PromoProductsPanel, so this listener and that panel share one state. The relayout it starts is
 * finished later by a RevalidateTask on the event queue.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class ExpandToggleListener
  implements ActionListener
{
  final KeyboardButton button;
  final JPanel outerPanel;
  final JPanel innerPanel;
  final JPanel extraPanel;
  final PromoProductsPanel owner;

  ExpandToggleListener(PromoProductsPanel owner, KeyboardButton button, JPanel outerPanel, JPanel innerPanel, JPanel extraPanel)
  {
    this.owner = owner;
    this.button = button;
    this.outerPanel = outerPanel;
    this.innerPanel = innerPanel;
    this.extraPanel = extraPanel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Both branches rebuild from removeAll, so the order stays fixed with the summary row first
    // and the table second, and the grid gets one row per child.
    if (this.owner.expanded) {
      this.button.setIcon(KeyIcons.keyArrowDown.getIcon(35, false));
      this.outerPanel.removeAll();
      this.outerPanel.add(this.innerPanel);
      SpringLayoutGrid.makeCompactGrid(this.outerPanel, this.outerPanel.getComponentCount(), 1, 0, 0, 0, 0);
      this.owner.expanded = false;
    } else {
      this.button.setIcon(KeyIcons.keyArrowUp.getIcon(35, false));
      this.outerPanel.removeAll();
      this.outerPanel.add(this.innerPanel);
      this.outerPanel.add(this.extraPanel);
      SpringLayoutGrid.makeCompactGrid(this.outerPanel, this.outerPanel.getComponentCount(), 1, 0, 0, 0, 0);
      this.owner.expanded = true;
    }

    EventQueue.invokeLater(new RevalidateTask(this));
  }
}
