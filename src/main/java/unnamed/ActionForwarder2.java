/*
 * Forwards every action event to the DocumentListPanel2 given at construction by calling its
 * acceptSelection, ignoring the event's details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder2 implements ActionListener{
  final DocumentListPanel2 panel;
  
  ActionForwarder2(DocumentListPanel2 documentlistpanel2)
  {
        panel = documentlistpanel2;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.acceptSelection();
    }

}
