/*
 * Contract for reading and replacing an array of MonitoringObject modules.
 */
package unnamed;

public interface ModuleCollection {

	public MonitoringObject[] getModules();
	
	public void setModules(MonitoringObject[] modules);
}
