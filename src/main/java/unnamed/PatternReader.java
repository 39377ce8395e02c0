/*
 * Contract for reading the items a Pattern3 selects, reloading its source, and deciding which
 * groups it accepts.
 */
package unnamed;

public interface PatternReader {

  public void reload();

  public Iterable readItems(Pattern3 pattern) throws PatternException;

  public boolean accepts(GroupDescriptor group);
}
