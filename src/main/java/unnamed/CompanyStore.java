/*
 * Storage behind the editor: it loads and saves the company and supplies the voivodeship names and
 * the list of Bank objects that the two selectors read.
 */
package unnamed;

import java.util.ArrayList;

public interface CompanyStore {

	public abstract Company loadCompany() throws RecordException2;

	public abstract Company getCompany() throws RecordException2;

	public abstract void saveCompany(Company record) throws RecordException2;

	public String[] getVoivodeshipNames() throws RecordException2;
	
	public ArrayList getBankAccountList() throws RecordException2;
	
	
}
