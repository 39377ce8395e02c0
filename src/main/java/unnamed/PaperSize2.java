package unnamed;

/**
 * Rozmiary papieru.
 * 
 */
public enum PaperSize2{
	/**
	 * Supported paper sizes.
	 */
	Size57mm, Size80mm, SizeA4;
}
