package unnamed;

/** Dostep do list modułów */
public interface ModuleListAccessor {

	/**
	 * Returns the current module list.
	 */
	MonitoringObject[] getModules();
	
	void setModules(MonitoringObject[] modules);

}
