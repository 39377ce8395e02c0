/*
 * Builds a download task: a RateImporter bound to this source and fixed settings.
 */
package unnamed;

public class NbpRateSource {
	public Runnable createDownloadTask() {
		return new RateImporter(
			this,
			"http://www.nbp.pl/kursy/xml/", 
			"LastA", 
			"xml"
		);
	}
}
