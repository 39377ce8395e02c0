/*
 * Stand-in for the UTA fleet service's product table (the UTA product codes, their names and the
 * service codes allowed to buy them), an outside closed data set that cannot be had here. It holds
 * no products: every code is unknown, so the fleet session rejects UTA-coded lines as it does an
 * invalid code, and no UTA discount is given. Only the members the project calls are here.
 */
package unnamed;

class ProductTable2 {

	private static final ProductTable2 instance = new ProductTable2();

	private ProductTable2() {
	}

	static ProductTable2 getInstance() {
		return instance;
	}

	/** No UTA product is known. */
	boolean containsProduct(String code) {
		return false;
	}

	/** No UTA product is allowed for any pair of service codes. */
	boolean isProductAllowed(String code, int serviceCode1, int serviceCode2) {
		return false;
	}

	/** The UTA product groups allowed for the pair of service codes: none. */
	String describeCategories(int serviceCode1, int serviceCode2) {
		return "";
	}

	/** No UTA product has a name. */
	String getProductName(String code) {
		return "";
	}
}
