/*
 * Holds one config parameter's group, name and value, plus the cache that created it.
 */
package unnamed;

class ConfigEntry {
  final ConfigCache owner;

  String group;

  String name;

  String value;

  ConfigEntry(final ConfigCache owner, String group, String name, String value) {
    this.owner = owner;

    this.group = group;
    this.name = name;
    this.value = value;
  }
}
