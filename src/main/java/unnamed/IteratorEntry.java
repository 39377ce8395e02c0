/*
 * Pairs a registered RefreshableView with the numeric id that RemoteMessages gives it.
 */
package unnamed;

public interface IteratorEntry
  {
    Long getId();
    RefreshableView getIterator();
  }
