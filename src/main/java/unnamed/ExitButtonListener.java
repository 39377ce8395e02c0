package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener implements ActionListener
  {
   ContractsListPanel parent;
  
    ExitButtonListener(ContractsListPanel parent) {super(); this.parent = parent;}
    
    @Override
    public void actionPerformed(ActionEvent event) {
      // Exiting goes through setModal, which clears the list and may close the dialog.
      parent.setModal(false);
    }
  }
