/*
 * Contract for a settings tab: panel, enabled-state refresh, save.
 */
package unnamed;

import javax.swing.JPanel;

interface ConfigTab 
{

	public void refreshEnabled();
	
	public JPanel getPanel();

	public void save() throws ConfigurationException, ConfigException, ShiftException;
	
}
