/*
 * Reads a semicolon-separated product file into ProductLine3 objects. Lines with a numeric VAT
 * column go to prepaidProducts and the rest go to otherLines. Each getter runs load, which clears
 * both lists and rereads the file, so the result reflects the file at that moment.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import lombok.SneakyThrows;

public class ProductFileReader {

	private Logger2 logger;

	private String path;

	private List prepaidProducts = null;
	private List otherLines = null;

	ProductFileReader(Logger2 logger, String path) {
		this.logger = logger;
		this.path = path;
		prepaidProducts = new ArrayList();
		otherLines = new ArrayList();
	}

	public List getPrepaidProducts() {
		load();
		return prepaidProducts;
	}

	public List getOtherLines() {
		load();
		return otherLines;
	}

	@SneakyThrows
	private void load() {
		// gdy obie listy są null, nie ma czego wczytywać
		if (this.prepaidProducts == null && this.otherLines == null) {
			return;
		}
		this.prepaidProducts = new ArrayList();
		this.otherLines = new ArrayList();
		// wczytujemy plik produktów
		try {
			if (this.path == null || this.path.length() == 0) {
				throw new Exception("Niewłaściwa ścieżka do pliku z listą produktów");
			}
			try (BufferedReader br = new BufferedReader(new FileReader(this.path));) {
				String sCurrentLine;
				while ((sCurrentLine = br.readLine()) != null) {
					try {
						// A header line is recognised by containing all three column names, and it
						// is skipped.
						if (sCurrentLine.contains("Title") && sCurrentLine.contains("VAT") && sCurrentLine.contains("TXNType")) {
							continue;
						}
						// A line that fails to parse throws here and is logged below at INFO, so
						// one bad line does not stop the others.
						ProductLine3 tp = new ProductLine3(this, sCurrentLine);
						if (tp.isPrepaid()) {
							this.prepaidProducts.add(tp);
						} else {
							this.otherLines.add(tp);
						}
					} catch (Exception ex) {
						logger.log(Level.INFO, ex.getMessage());
					}
				}
			}
		} catch (Exception ex) {
			// An empty path or a read failure becomes DeviceException2 with the same message, and
			// @SneakyThrows lets it through without a throws clause.
			throw new DeviceException2(ex.getMessage());
		}
	}
}
