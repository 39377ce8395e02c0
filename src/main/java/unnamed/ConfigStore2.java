/*
 * Contract for saving, loading, deleting and copying string values by key, with a debug switch;
 * each store operation may throw ReportException2.
 */
package unnamed;

public interface ConfigStore2 {

	void setDebugMode(boolean useMock);

	void saveValue(String section, String key, String value)
			throws ReportException2;

	String loadValue(String key, String sub) throws ReportException2;

	void deleteValue(String section, String key) throws ReportException2;

	void copyValue(String destinationKey, String sourceKey)
			throws ReportException2;
}
