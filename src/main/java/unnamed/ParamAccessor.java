/*
 * Holds one parameter value that editors read in load, write in save and roll back in cancel.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

public interface ParamAccessor {
	public Object getValue();
	public void setValue(Object value) throws DbController, ApplicationException, CommandException, ConfigException2;
	public void revert();
}
