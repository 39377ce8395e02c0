package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ScoDataBuilder {

  public static JsonObject buildItemData(Product3 product) {
    JsonObject data = new JsonObject();
    // For an item exception only the barcode and the fields that must still be entered are sent;
    // those fields are JSON null.
    if (product.isItemException()) {
      data.put(ScoItemField.barcode.toString(), product.getBarcode());
      if (product.isQuantityRequired())
        data.put(ScoItemField.quantity.toString(), JsonObject.NULL);
      if (product.isWeightRequired())
        data.put(ScoItemField.weight.toString(), JsonObject.NULL);
      if (product.isPriceRequired())
        data.put(ScoItemField.price.toString(), JsonObject.NULL);
    } else {
      data.put(ScoItemField.transaction_item_id.toString(), product
	      .getId());
      // Quantity as a whole int, multiplied by one.
      data.put(ScoItemField.quantity.toString(), multiplyToInt(product
	      .getQuantity(), TNumbersFactory.ONE));
      if (product.getBasePrice()!=null)
	data.put(ScoItemField.discount.toString(),
	      toCents(product.getBasePrice()));

      // Weight in thousandths, e.g. 1.25 becomes 1250.
      data.put(ScoItemField.weight.toString(), multiplyToInt(product
	      .getWeight(), TNumbersFactory.THOUSAND));
      data.put(ScoItemField.security_18_flag.toString(), product
      	      .isAgeRequired());
      data.put(ScoItemField.security_flag.toString(), product
      	      .isVisualVerificationRequired());

      JsonObject prodData = buildProductData(product);

      data.put(ScoItemField.product.toString(), prodData);

      if (product.getPackageProduct() != null) {
        JsonObject connProdData = buildProductData(product
		.getPackageProduct());
        data.put(ScoItemField.connected_product.toString(), connProdData);
      }
    }

    return data;
  }

  public static JsonObject buildPaymentData(Payment3 paymentData) {
    JsonObject data = new JsonObject();
    data.put(ScoPaymentField.payment_id.toString(), paymentData
	    .getPaymentId());
    data.put(ScoPaymentField.payment_number.toString(), paymentData
	    .getPaymentNumber());
    data.put(ScoPaymentField.payment_amount.toString(), toCents(paymentData
	    .getPaymentAmount()));
    data.put(ScoPaymentField.paid_amount.toString(), toCents(paymentData
	    .getPaidAmount()));

    return data;
  }

  public static JsonObject buildProductData(Product3 product) {
    JsonObject data;
    data = new JsonObject();
    data.put(ScoItemField.barcode.toString(), product.getBarcode());
    data.put(ScoItemField.name.toString(), product.getName());
    data.put(ScoItemField.item_group_name.toString(), product.getGroupName());
    data.put(ScoItemField.price.toString(), toCents(product.getPrice()));
    data.put(ScoItemField.unit_price.toString(),
	    toCents(product.getUnitPrice()));
    data.put(ScoItemField.unit_price_desc.toString(), product.getUnitPriceDesc());

    return data;
  }

  public static int multiplyToInt(INumber product, INumber arg) {
    return product.multiply(arg).asInt();
  }

  /**
   * Converts to hundredths, e.g. 12.34 becomes 1234.
   */
  public static int toCents(INumber number) {
    return multiplyToInt(number, TNumbersFactory.HUNDRED);
  }
}
