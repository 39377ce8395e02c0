/*
 * Identifiable wrapping a name; it matches any Identifiable whose identifier equals that name,
 * ignoring case.
 */
package unnamed;

class NamedKey implements Identifiable
{
  private String name;
  
  
  NamedKey( String key )
  {
    this.name = key;
  }
  
  
  @Override
  public boolean matches( Identifiable e )
  {
    return name.equalsIgnoreCase( e.getIdentifier() );
  }
  
  
  @Override
  public String getIdentifier()
  {
    return name;
  }
  
  
}
