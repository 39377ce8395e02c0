/*
 * Holds the product fields of one receipt line. The five-argument constructor takes values read
 * from the database. The three-argument one is for items known only by product id, barcode and
 * name, and it leaves externalId at -1 and price null.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;

/*
 * Wrapper class for a row from ReceiptItem table
 */
class ReceiptItem3 {
	private int productId;
	private int externalId;
	private String barcode;
	private String productName;
	private BigDecimal price;

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal p) {
		price = p;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int id) {
		productId = id;
	}

	public int getExternalId() {
		return externalId;
	}

	public void setExternalId(int id) {
		externalId = id;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String b) {
		barcode = b;
	}

	public String getName() {
		return productName;
	}

	public void setName(String name) {
		productName = name;
	}

	public ReceiptItem3(int productId, int externalID, String barcode,
			String name, BigDecimal price) {
		setProductId(productId);
		setExternalId(externalID);
		setBarcode(barcode);
		setName(name);
		setPrice(price);
	}

	public ReceiptItem3(int productId, String barcode, String name) {
		setProductId(productId);
		setExternalId(-1);
		setBarcode(barcode);
		setName(name);
		setPrice(null);

	}
}
