package unnamed;

/**
 * Fabryka tworząca egzemplarz modułu importu.
 */
public class DocumentImporterFactory {

	/**
	 * Every call returns a new SpoofDocumentImporterPlugin.
	 */
	public static DocumentImporter2 create() {
		return new SpoofDocumentImporterPlugin();
	}
 
}
