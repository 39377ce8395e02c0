/*
 * Holds one configuration entry for ConfigStoreImpl: its group, its parsed date descriptor and its
 * map name. None of these change after construction.
 */
package unnamed;

class ConfigEntry3
{

  private String group;
  private String mapName;
  private CalendarDate descriptor;
  final ConfigStoreImpl owner;

  public ConfigEntry3(ConfigStoreImpl aOwner, String aGroup, CalendarDate aDescriptor, String aMap)
  {
    super();
    owner = aOwner;
    group = aGroup;
    descriptor = aDescriptor;
    mapName = aMap;
  }


  public String getGroup()
  {
    return group;
  }

  public CalendarDate getDescriptor()
  {
    return descriptor;
  }

  public String getMapName()
  {
    return mapName;
  }


}
