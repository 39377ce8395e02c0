/*
 * Bundles one ConfigDocument with a list named sources and a path. A new instance starts with an
 * empty document, an empty list and an empty path.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Klasa wewnetrzna przechowujaca cala zawartosc pliku konfiguracyjnego
 */
class ConfigSource
{
	public ConfigDocument document;
	public ArrayList sources;
	String path;
	final FileConfig owner;

	ConfigSource(FileConfig __owner)
	{
		owner = __owner;
		document = new ConfigDocument(owner);
		sources = new ArrayList();
		path = "";
	}
}
