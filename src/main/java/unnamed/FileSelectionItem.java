/*
 * An entry in the file selection list. Its id wraps the file's position in the listed names, and
 * selectFile turns that id back into an index to pick the name.
 */
package unnamed;

import pl.com.galnolix.configurable.ISelector.ISelectionItem;

class FileSelectionItem implements ISelectionItem {

	final DocFileImporter importer;

	private String name;

	private Value2 id;

	public FileSelectionItem( DocFileImporter importer, int index, String name ) {
	  super();
	  this.importer = importer;
	  this.name = "";
	  id = null;
	  this.id = importer.fileUtils.intId(index);
	  this.name = name;
  }

	public Value2 getItemId() {
		return id;
	}

	public String getItemName() {
	  return name;
	}

}
