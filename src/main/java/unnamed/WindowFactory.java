/*
 * Creates monitoring windows: an event browser, limited to one application only when one is given,
 * and a configuration panel whose creation errors are logged and turned into a null result.
 */
package unnamed;

import java.util.logging.Level;

public class WindowFactory {

	public static WindowHandle createWindow(MonitoringSource monitor, PosWindow host, MonitoringObject application,
			DriverList driverList, ViewProvider viewProvider) {
		return application == null ?
				new MonitorEventBrowser(monitor,host,driverList,viewProvider) :
			  new MonitorEventBrowser(monitor,host,application,driverList,viewProvider);
	}
	
	public static WindowHandle createConfigWindow(MonitoringObject[] moduleNames, 
			PosWindow host, ElementSelection monConfig, MonitoringSource source) {
		try {			
			return new MonitorConfigPanel(moduleNames,host,monConfig,source);
		}
		catch(MonitoringException me) {
			host.getLogger().log(Level.SEVERE,
					UiMessages2.getInstance().getString(
							"TFactoryMonitoringUi.Niepowodzenie_podczas_tworzenia_okna_konfiguracji_monitoring"),me);
			// Callers must handle null here, returned when the panel fails to build.
			return null;
		}
	}

}
