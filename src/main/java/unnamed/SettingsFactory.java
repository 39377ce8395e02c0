/*
 * Static factory that hands out company records and editors behind the Company and CompanyEditor
 * types; editor load failures propagate to the caller.
 */
package unnamed;

public class SettingsFactory {

	public static Company newCompany() {
		return new CompanyRecord();
	}

	public static Company newCompany(FieldAccessor src) {
		return new CompanyRecord(src);
	}

	/**
	 * Builds the editor that works on a copy and writes back on save.
	 */
	public static CompanyEditor newDelegatingEditor(CompanyStore data) throws RecordException2, DataException {
		return new DelegatingSettings(data);
	}
	
	public static CompanyEditor newEditor(CompanyStore data) throws RecordException2, DataException {
		return new CompanyEditorImpl(data);
	}
}
