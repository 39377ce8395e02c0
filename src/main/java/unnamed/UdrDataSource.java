/*
 * Exposes a data response either as one struct or as a row iterator, with getKind reporting which
 * UdrKind it is.
 */
package unnamed;

import java.io.InvalidObjectException;

public interface UdrDataSource
  {
    UdrKind getKind();
    FieldAccessor getStruct() throws InvalidObjectException;
    RefreshableView getIterator() throws InvalidObjectException;
  }
