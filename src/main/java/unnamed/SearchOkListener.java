/*
 * Confirms the name search: copies the field text, untrimmed, into the dialog's searchText, then
 * closes the dialog through setModal; the panel trims it later.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchOkListener implements ActionListener
{
    final SearchDialog2 owner;

    SearchOkListener(SearchDialog2 owner)
    {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent evt) 
    {
    	this.owner.searchText = this.owner.searchField.getText();
    	try {
			this.owner.setModal(true);//zamkniecie
		} catch (ProcessingException e) {
			e.printStackTrace();
		}
    	
    }
}
