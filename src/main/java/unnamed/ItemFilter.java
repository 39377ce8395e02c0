/*
 * Three checks on WindowHandle values: matching one, matching any of an array, and exclusion.
 */
package unnamed;

public interface ItemFilter
{
  boolean matchesAny( WindowHandle i, WindowHandle[] types );
  boolean matches( WindowHandle t );
  boolean isExcluded( WindowHandle i );
}
