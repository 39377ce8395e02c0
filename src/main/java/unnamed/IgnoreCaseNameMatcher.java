/*
 * Matches another Identifiable when its identifier equals this name, ignoring case. A null
 * identifier on the other side gives false; a null own name makes matches throw.
 */
package unnamed;

class IgnoreCaseNameMatcher implements Identifiable
{
  private String name = "";

  public IgnoreCaseNameMatcher(String name)
  {
    this.name = name;
  }

  @Override
  public boolean matches(Identifiable _name)
  {
    if (name.equalsIgnoreCase(_name.getIdentifier()))
    {
      return true;
    }
    return false;
  }

  @Override
  public String getIdentifier()
  {
    return name;
  }

}
