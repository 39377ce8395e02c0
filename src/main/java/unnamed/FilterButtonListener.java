/*
 * Handles filter button clicks. The FilterCategoryValue caption runs RemoveTabAction for the index
 * in options[0], and other captions are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

class FilterButtonListener implements ActionHandler3
{
	private ReceiptProductPropertyPanel				owner		= null;

	public FilterButtonListener(ReceiptProductPropertyPanel owner) {
		this.owner = owner;
	}

	@Override
	public void handle(String caption, String[] options, ActionEvent event) {
		//wybierz kategorie 
		if(caption.compareToIgnoreCase("FilterCategoryValue") == 0) {
			int index = Integer.parseInt(options[0]);
			new RemoveTabAction(this.owner, index).actionPerformed(null);
		}
	}
}
