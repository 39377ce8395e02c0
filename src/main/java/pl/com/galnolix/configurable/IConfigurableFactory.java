package pl.com.galnolix.configurable;

import unnamed.Value2;

/**
 * Interface for a configurable device factory.
 */
public interface IConfigurableFactory {
	/**
	 * Get list of available configurable modules by the factory.
	 * 
	 * @return List of available configurable modules by the factory.
	 */
	public ISelector.ISelectionItem[] getSupportedModules();

	/**
	 * Start configuration of the specified module.
	 * 
	 * @param id
	 *            Module id.
	 * @param parent
	 *            Configuration editor.
	 * @return True if module was configured and False otherwise.
	 */
	public boolean configure(Value2 id, IConfigEditor parent);
}
