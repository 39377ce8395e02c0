package unnamed;

/**
 * Source of the monitored module definitions.
 */
public interface ModuleProvider {

	/** Zwraca tablicę modułów */
	public MonitoringObject[] getModules();
}
