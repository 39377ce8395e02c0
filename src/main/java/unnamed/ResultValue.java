/*
 * Holds either a FieldAccessor struct or a RefreshableView iterator; the constructor used fixes
 * the kind, and each getter returns the value only when the kind matches, otherwise throwing
 * InvalidObjectException.
 */
package unnamed;

import java.io.InvalidObjectException;

class ResultValue implements UdrDataSource {

  final RemoteResourceClient owner;

	private UdrKind type;

	private Object value;

  public ResultValue(RemoteResourceClient owner, FieldAccessor value) {
    this.owner = owner;

		this.value = value;

		type = UdrKind.UdrStruct;
	}

  public ResultValue(RemoteResourceClient owner, RefreshableView value) {
    this.owner = owner;

		this.value = value;

		type = UdrKind.UdrIterator;
	}

  public UdrKind getKind() {
		return type;
	}

  /**
   * Example: a ResultValue built from a FieldAccessor reports UdrStruct, so calling this throws.
   */
  public RefreshableView getIterator() throws InvalidObjectException {
		if (type != UdrKind.UdrIterator)
      throw new InvalidObjectException(
        "Niepoprawny typ danych. Obiekt jest typu UdrStruct a nie UdrIterator");
		else
			return (RefreshableView) value;
	}

  public FieldAccessor getStruct() throws InvalidObjectException {
		if (type != UdrKind.UdrStruct)
      throw new InvalidObjectException(
        "Niepoprawny typ danych. Obiekt jest typu UdrIterator a nie UdrStruct");
		else
      return (FieldAccessor) value;
	}

}
