/*
 * Routes clicks from category panel buttons. The caption picks category selection or value
 * selection, and options[0] carries the button's position in its list, as written by the button
 * models.
 */
package unnamed;

import java.awt.event.ActionEvent;

class CategoryButtonListener implements ActionHandler3
{
	private ReceiptProductPropertyPanel		owner		= null;

	public CategoryButtonListener(ReceiptProductPropertyPanel owner) {
		this.owner = owner;
	}

	@Override
	public void handle(String caption, String[] options, ActionEvent event) {
		//wybierz kategorie 
		if(caption.compareToIgnoreCase("CategorySelect") == 0) {
			// For example, options ["2"] selects the third entry. Captions other than the two
			// shown are ignored.
			int index = Integer.parseInt(options[0]);
			new IndexActionListener(this.owner, index).actionPerformed(null);
		} else if(caption.compareToIgnoreCase("CategoryValueSelect") == 0) {
			int index = Integer.parseInt(options[0]);
			new SelectTabAction(this.owner, index).actionPerformed(null);
		}
	}
}
