/*
 * Forwards every action event to the owner frame's reimportRules; the event object itself is never
 * read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener
  implements ActionListener
{
  final MainFrame owner;
  
  PrimaryActionListener(MainFrame owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    this.owner.reimportRules();
  }
}
