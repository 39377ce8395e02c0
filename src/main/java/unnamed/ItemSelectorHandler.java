/*
 * Feeds the dialog's extra-value selection list. Row 0 is a localized "not selected" entry, and
 * rows from 1 map to the extra handler's source values shifted by one. Selecting a row writes the
 * chosen text into the dialog's input field.
 */
package unnamed;

class ItemSelectorHandler implements SelectableItems{

	final InputDialog owner;
	
	ItemSelectorHandler(InputDialog dialog){
		owner = dialog;
	}
	
	@Override
	public boolean isSelectable(int row) {
		// Every row is reported selectable; the check itself writes text, so calling it changes
		// the input field.
		switch(row){
		case 0:
			owner.inputField.setText(NonFoodMessages.getInstance().getString("TWindowForImputText.Nie_wybrany"));
			return true;
		default:
			// Rows are one ahead of source indices because of the placeholder; e.g. row 3 selects
			// source index 2.
			owner.extraHandler.setIndex(row - 1);
			owner.inputField.setText(owner.extraHandler.getText());
			return true;
		}
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public String[] getLines() {
		
		// One extra slot holds the placeholder; with an empty source the result holds only that
		// entry.
		String[] result = new String[owner.extraHandler.getSource().count() + 1];
		result[0] = NonFoodMessages.getInstance().getString("TWindowForImputText.Nie_wybrany");
					
		
		if (owner.extraHandler.getSource().count() > 0){
			
			for (int i = 0; i < owner.extraHandler.getSource().count(); i++){
				result[1+i] = owner.extraHandler.getSource().getValue(i);
			}

			return result;
		}
		
		return result;
		
	}

	@Override
	public String getTitle() {
		return owner.extraText;
	}

	@Override
	public boolean matches(String pattern, int index){
		return false;
	}
	
	@Override
	public String getCode() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public Integer getCount() {
		return null;
	}

}
