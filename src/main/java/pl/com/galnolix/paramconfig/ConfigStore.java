package pl.com.galnolix.paramconfig;

import unnamed.ApplicationException;
import unnamed.ConfigAccessException;
import unnamed.ConfigNotFoundException;
import unnamed.ConfigNotifyException;
import unnamed.ConfigStoreException;
import unnamed.ConfigWriteException;
import unnamed.NotificationService;
import unnamed.ParamKind;

/**
 * Per-module parameter storage keyed by item and path. getValue throws ConfigNotFoundException
 * when the value is absent.
 */
public interface ConfigStore {
    public String getValue(String aModule, String aItem, String aPath) throws ConfigNotFoundException;

	public void setValue(String aModule, String aItem, String aPath, String aValue) throws ApplicationException, ConfigWriteException, ConfigStoreException, ConfigNotifyException, ConfigAccessException;

	public void notifyChanged(String aModule, ParamKind aChangeType, NotificationService aNotificationService) throws ConfigNotifyException;

}
