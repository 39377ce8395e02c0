/*
 * Offers the store's voivodeship names, read once at construction, as choices. getIndex reports
 * where the working company's voivodeship sits among them, ignoring case, and gives 0 when it is
 * absent.
 */
package unnamed;

class VoivodeshipChoices implements IndexedSelector {
	
	private String[] names;
	private StringSource choices;
	final CompanyEditorImpl editor;
	
	public VoivodeshipChoices(CompanyEditorImpl editor) throws RecordException2 {
	
		this.editor = editor;
		names = editor.store.getVoivodeshipNames();
		choices = new StringArray(names);
	}

	public StringSource getSource() {

		return choices;
	}

	public int getIndex() {
		
		for (int index = 0; index < names.length; index++) {
			if (editor.working.getVoivodeship().equalsIgnoreCase(names[index]))
				return index;
		}
		return 0;
	}

	public void setIndex(int index) {
	}

}
