package unnamed;

/** Dostep do list modułów */
public interface ModuleListAccessor {

	/**
	 * Returns the current module list.
	 */
	MonitoringObject[] getModuleList();
	
	void setModules(MonitoringObject[] modules);

}
