/*
 * Groups named configuration entries. ConfigDocument searches the parameters list by key, and
 * addParameters fills the separate items list.
 */
package unnamed;

import java.util.ArrayList;

class ConfigSection
{
	public ArrayList parameters;
	public ArrayList items;
	private String name;
	final FileConfig owner;

	ConfigSection(FileConfig __owner)
	{
		owner = __owner;
		parameters = new ArrayList();
		items = new ArrayList();
		name = "";
	}

	String getName()
	{
		return name;
	}

	void setName(String _name)
	{
		name = _name;
	}
}
