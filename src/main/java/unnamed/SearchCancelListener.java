/*
 * Cancels the name search dialog: its text is set to null, which the panel reads as no search,
 * then setModal closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchCancelListener implements ActionListener
{
    final SearchDialog2 owner;

    SearchCancelListener(SearchDialog2 owner)
    {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent evt) 
    {
    	this.owner.searchText = null;//jest teraz cancel, tekst sie tu nie pojawi
    	try {
			this.owner.setModal(true);//zamkniecie
		} catch (ProcessingException e) {
			e.printStackTrace();
		}
    }
}
