/*
 * Refreshes the selection list's table on each combo action, so a newly chosen group filter
 * applies immediately.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PosComboListener implements ActionListener{
   
	final PosSelectionList parent;
		 
   public PosComboListener( final PosSelectionList parent ) {
	   this.parent = parent;
   }
   
   @Override
   public void actionPerformed( final ActionEvent e ){
	 parent.refreshTable();
   }
	 
 };
