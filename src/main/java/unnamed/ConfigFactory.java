/*
 * Static entry points that build the stores and the section views. The two extra arguments of
 * createFileConfig name the section and key holding the per-user directory; createFileConfigAt
 * leaves that directory unset.
 */
package unnamed;

public class ConfigFactory {
	public static ConfigStore5 createFileConfig(String path, String section, String sName) {
		return new FileConfig(path, section, sName);
	}

	public static ConfigStore5 createMapConfig() {
		return new MapConfig();
	}

	public static SectionParams createSectionAccessor(ConfigStore5 store, String section) {
		return new StoreSectionConfig(store, section);
	}

	public static ConfigStore5 createFileConfigAt(String path) {
		return new FileConfig(path);
	}

	public static SectionParams createNamedSectionAccessor(ConfigStore5 store, String sectionPrefix, String name) {
		return new PrefixedSectionConfig(store, sectionPrefix, name);
	}
}
