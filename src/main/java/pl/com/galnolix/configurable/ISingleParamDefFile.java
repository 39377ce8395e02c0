package pl.com.galnolix.configurable;

/**
 * Parameter whose value is the path of a file or of a directory.
 */
public interface ISingleParamDefFile extends ISingleParamDef {

	/**
	 * Is the path a file (and not a directory).
	 * 
	 * @return True for a file and False for a directory.
	 */
	public boolean isFile();

	/**
	 * Name of the expected file, or an empty text for a directory.
	 * 
	 * @return Name of the file.
	 */
	public String getFileName();

}
