package pl.com.galnolix.paramconfig;

import unnamed.ApplicationException;
import unnamed.CommandException;
import unnamed.ConfigException2;
import unnamed.MessageException;
import unnamed.ParamKind;
import unnamed.ShiftException;
import unnamed.Value2;

/**
 * Per-module parameter storage keyed by item and path. loadConfig throws MessageException
 * when the value is absent.
 */
public interface ConfigStore {
    public String loadConfig(String aModule, String aItem, String aPath) throws MessageException;

	public void saveConfig(String aModule, String aItem, String aPath, String aValue) throws ShiftException, ApplicationException, CommandException, ConfigException2;

	public void saveParamValue(String aModule, ParamKind aChangeType, Value2 aNotificationService) throws ShiftException;

}
