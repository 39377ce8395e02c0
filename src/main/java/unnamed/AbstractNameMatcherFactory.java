/*
 * Provides subclasses with two static helpers: one builds a case-insensitive name matcher, the
 * other builds a role from a name and a display name.
 */
package unnamed;

public abstract class AbstractNameMatcherFactory implements NameMatchContract
{
  protected static Identifiable createIgnoreCaseMatcher(String name)
  {
    return new IgnoreCaseNameMatcher(name);
  }

  protected static Role2 createNamedMatcher(String roleName, String displayName)
  {
    return new RoleImpl(roleName, displayName);
  }
}
