/*
 * Stand-in for the UTA fleet service's product table (the UTA product codes, their names and the
 * service codes allowed to buy them), an outside data set that cannot be had here. It reads the
 * table from the file of system property uta.productTable (default stubs/uta/products.txt, from
 * the working folder) at each call: lines P;<code>;<name>;<group> (a product) and
 * S;<service code 1>;<service code 2>;<group>,<group>... (the groups a card of those service codes
 * may buy); lines starting with # are skipped. A code the file does not list is unknown, so the
 * fleet session rejects it as it does an invalid code; a file that cannot be read lists none.
 * Only the members the project calls are here.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ProductTable2 {

	private static final ProductTable2 instance = new ProductTable2();

	private ProductTable2() {
	}

	static ProductTable2 getInstance() {
		return instance;
	}

	boolean containsProduct(String code) {
		return find(code) != null;
	}

	/** The product's group is one that the pair of service codes may buy. */
	boolean isProductAllowed(String code, int serviceCode1, int serviceCode2) {
		String[] product = find(code);
		return product != null && groups(serviceCode1, serviceCode2).contains(product[3]);
	}

	/** The UTA product groups allowed for the pair of service codes, comma-separated. */
	String describeCategories(int serviceCode1, int serviceCode2) {
		return String.join(", ", groups(serviceCode1, serviceCode2));
	}

	String getProductName(String code) {
		String[] product = find(code);
		return product == null ? "" : product[2];
	}

	private List<String> groups(int serviceCode1, int serviceCode2) {
		for (String[] f : read()) {
			if (f[0].equals("S") && f.length > 3 && f[1].equals(String.valueOf(serviceCode1)) && f[2].equals(String.valueOf(serviceCode2))) {
				return Arrays.asList(f[3].split("\\s*,\\s*"));
			}
		}
		return new ArrayList<>();
	}

	private String[] find(String code) {
		for (String[] f : read()) {
			if (f[0].equals("P") && f.length > 3 && f[1].equals(code)) {
				return f;
			}
		}
		return null;
	}

	private List<String[]> read() {
		List<String[]> lines = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(Paths.get(System.getProperty("uta.productTable", "stubs/uta/products.txt")), StandardCharsets.UTF_8)) {
				if (!line.startsWith("#")) {
					lines.add(line.trim().split(";"));
				}
			}
		} catch (IOException e) {
		}
		return lines;
	}
}
