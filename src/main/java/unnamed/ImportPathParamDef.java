/*
 * Describes the import directory as one editable string parameter for IConfigEditor.
 * DocFileImporter.configure reads getValue back after editing. There is no list of choices and no
 * numeric range: the minimum and maximum are both 0 and both value lists are empty.
 */
package unnamed;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDef.ParamValueType;

class ImportPathParamDef implements ISingleParamDef {

	private String defaultValue;

	final DocFileImporter importer;

	private String value;

	private String description;

	public ImportPathParamDef( DocFileImporter importer, String description, String defaultValue ) {
		super();
		this.importer = importer;
		this.defaultValue = "";
		value = "";
		this.description = "";
		this.defaultValue = defaultValue;
		// The value starts equal to the default, so an unedited parameter returns the path it was
		// built with.
		this.value = defaultValue;
		this.description = description;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getDescription() {
		return description;
	}

	public int getMaxValue() {
		return 0;
	}

	public int getMinValue() {
		return 0;
	}

	public String getShortName() {
		return "";
	}

	public ParamValueType getType() {
		return ParamValueType.vt_String;
	}

	public String getValue() {
		return value;
	}

	public String[] getValuesList() {
		return new String[] {};
	}
	
	public void setValue( String value ) {
		this.value = value;
	}

	/**
	 * The copy takes the current value as both its default and its value, so the original default
	 * is not carried over.
	 */
	public ISingleParamDef duplicate() {
		return new ImportPathParamDef(importer, description, value );
	}

	/**
	 * The parameter is free text with no choice list, so index access is not supported and throws.
	 */
	public int getValueIndex() {
		throw new UnsupportedOperationException();
	}

	public void setValueIndex(int index) {
  	throw new UnsupportedOperationException();
	}

	public boolean isEditable() {
		return true;
	}

  public String[] getValuesDescList() {
    return new String[] {};
  }

}
