/*
 * Shared action for filter radios. It rebuilds the owner's visible rows and table from the live
 * radio selection and commits nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// filtr wyswietlania wierszy tabeli

public class FilterListener2 implements ActionListener {
        
        final AbstractSelectionList owner;

        protected FilterListener2(AbstractSelectionList owner) {
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            
            owner.refreshTable();
        }
    }
