/*
 * Action for the select button. It hands off to openSelectedContract, which warns when nothing is
 * selected or opens the chosen contract.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectButtonListener implements ActionListener
  {
    ContractsListPanel parent;
 
    SelectButtonListener(ContractsListPanel parent) {super(); this.parent = parent;}
    
    @Override
    public void actionPerformed(ActionEvent e) {
      parent.openSelectedContract();
    }
  }
