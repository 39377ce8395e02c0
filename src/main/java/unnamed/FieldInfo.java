package unnamed;

/**
 * Informacja o polu - nazwa, długość, typ
 */
public interface FieldInfo {
	public String getName();
	public int getLength();
	/**
	 * The type decides how DataDumper and the copy helpers cast the field value.
	 */
	public DataType4 getType();
}
