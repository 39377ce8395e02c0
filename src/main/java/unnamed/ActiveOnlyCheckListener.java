/*
 * Keeps the contract list in step with the active-only checkbox: when it is checked the controller
 * shows the filtered contracts, otherwise all of them, and the table is then revalidated.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveOnlyCheckListener implements ActionListener
  {
   ContractsListPanel parent;
    
   ActiveOnlyCheckListener(ContractsListPanel parent) {super(); this.parent = parent;}
    
   @Override
   public void actionPerformed(ActionEvent event) {
       if (parent.activeOnlyCheckBox.isSelected()) {
         parent.controller.showFiltered();
            parent.table.revalidateAll();
       }
       else {
        parent.controller.showAll();
            parent.table.revalidateAll();
       }        
     }
  }
