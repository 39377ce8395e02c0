/*
 * The same get and set contract for a MonitoringObject array, under another name.
 */
package unnamed;

public interface ModuleCollectionHolder {

	public MonitoringObject[] getModules();
	
	public void setModules(MonitoringObject[] modules);
	
}
