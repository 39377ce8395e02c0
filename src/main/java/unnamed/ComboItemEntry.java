package unnamed;

/**
 * Holds one combo box option: an id and its display text. On save, a negative id means that no
 * record is chosen.
 */
class ComboItemEntry {
	int id = 0;
	String text = "";
	final LicensePlateEditPanel panel;
	
	public ComboItemEntry(LicensePlateEditPanel panel,int id,String text) {
		this.panel=panel;
		this.id=id;
		this.text=text;
	}
}
