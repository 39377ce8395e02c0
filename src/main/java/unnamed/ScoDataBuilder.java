/*
 * Builds the JSON objects sent for transaction items, payments and products. Money values go out
 * as integer cents and weights as thousandths, both through multiplyToInt. An item that is an
 * exception carries only its barcode and null placeholders for values still to be supplied; a
 * normal item carries counts, flags and nested product data.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ScoDataBuilder {

  public static JsonObject buildItemData(HtscProduct product) {
    JsonObject data = new JsonObject();
    // For an item exception, each required quantity, weight or price is sent as an explicit JSON
    // null instead of a value.
    if (product.isItemException()) {
      data.put(TransactionItemField.barcode.toString(), product.getBarcode());
      if (product.isQuantityRequired())
        data.put(TransactionItemField.quantity.toString(), JsonObject.NULL);
      if (product.isWeightRequired())
        data.put(TransactionItemField.weight.toString(), JsonObject.NULL);
      if (product.isPriceRequired())
        data.put(TransactionItemField.price.toString(), JsonObject.NULL);
    } else {
      data.put(TransactionItemField.transaction_item_id.toString(), product
	      .getId());
      // Multiplying by ONE only turns the quantity into an int through asInt.
      data.put(TransactionItemField.quantity.toString(), multiplyToInt(product
	      .getQuantity(), TNumbersFactory.ONE));
      // The discount is the base price minus the price, both in cents: a base of 10.00 and a price
      // of 8.50 give 1000 - 850 = 150; with no base price the key is left out.
      if (product.getBasePrice()!=null)
	data.put(TransactionItemField.discount.toString(),
	      toCents(product.getBasePrice()) - toCents(product.getPrice()));

      // The weight is sent in thousandths: 0.250 becomes 250.
      data.put(TransactionItemField.weight.toString(), multiplyToInt(product
	      .getWeight(), TNumbersFactory.THOUSAND));
      data.put(TransactionItemField.security_18_flag.toString(), product
      	      .isAgeRequired());
      data.put(TransactionItemField.security_flag.toString(), product
      	      .isVisualVerificationRequired());

      JsonObject prodData = buildProductData(product);

      data.put(TransactionItemField.product.toString(), prodData);

      // A package product, when present, is added as a second nested product object.
      if (product.getPackageProduct() != null) {
        JsonObject connProdData = buildProductData(product
		.getPackageProduct());
        data.put(TransactionItemField.connected_product.toString(), connProdData);
      }
    }

    return data;
  }

  public static JsonObject buildPaymentData(Payment3 paymentData) {
    JsonObject data = new JsonObject();
    data.put(PaymentField.payment_id.toString(), paymentData
	    .getPaymentId());
    data.put(PaymentField.payment_number.toString(), paymentData
	    .getPaymentNumber());
    // Both amounts are sent in cents: 25.00 becomes 2500.
    data.put(PaymentField.payment_amount.toString(), toCents(paymentData
	    .getPaymentAmount()));
    data.put(PaymentField.paid_amount.toString(), toCents(paymentData
	    .getPaidAmount()));

    return data;
  }

  public static JsonObject buildProductData(HtscProduct product) {
    JsonObject data;
    data = new JsonObject();
    data.put(TransactionItemField.barcode.toString(), product.getBarcode());
    data.put(TransactionItemField.name.toString(), product.getName());
    data.put(TransactionItemField.item_group_name.toString(), product.getGroupName());
    data.put(TransactionItemField.price.toString(), toCents(product.getPrice()));
    data.put(TransactionItemField.unit_price.toString(),
	    toCents(product.getUnitPrice()));
    data.put(TransactionItemField.unit_price_desc.toString(), product.getUnitPriceDesc());

    return data;
  }

  /**
   * Multiplies the two numbers and converts the product to an int through asInt.
   */
  public static int multiplyToInt(INumber product, INumber arg) {
    return product.multiply(arg).asInt();
  }

  /**
   * Converts an amount to cents: 12.34 becomes 1234.
   */
  public static int toCents(INumber number) {
    return multiplyToInt(number, TNumbersFactory.HUNDRED);
  }
}
