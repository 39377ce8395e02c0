/*
 * Reads one receipt line from a JSON object. It takes string fields through PosHelper and three
 * booleans (package, return, cancelled) straight from the JSON object. Only the position, original
 * position, quantity, discount text and discount have getters; the other fields are held but not
 * exposed.
 */
package unnamed;

public class ReceiptPosition5 {

    private String receiptNumber;
    private String timestampDate;
    private String timestampTime;
    private String position;
    private String originalPosition;
    private String totalPositions;
    private String group;
    /**
     * Quantity, price, value and vat are kept as the received text; nothing here parses them as
     * numbers.
     */
    private String quantity;
    private String price;
    private String value;
    private String prodCode;
    private String prodBarcode;
    private String vat;
    private String currency;
    private String prodName;
    private boolean isPackage;
    private boolean isReturn;
    private boolean isCancelled;
    private String linkedProdCode;
    private String linkedQuantity;
    private String discountText;
    private String discount;

    public ReceiptPosition5(JsonObject jsonObject) {
        receiptNumber = PosHelper.readStringOrNull(jsonObject, "receiptNumber");
        timestampDate = PosHelper.readStringOrNull(jsonObject, "timestampDate");
        timestampTime = PosHelper.readStringOrNull(jsonObject, "timestampTime");
        position = PosHelper.readStringOrNull(jsonObject, "position");
        originalPosition = PosHelper.readStringOrNull(jsonObject, "originalPosition");
        totalPositions = PosHelper.readStringOrNull(jsonObject, "totalPositions");
        group = PosHelper.readStringOrNull(jsonObject, "group");
        quantity = PosHelper.readStringOrNull(jsonObject, "quantity");
        price = PosHelper.readStringOrNull(jsonObject, "price");
        value = PosHelper.readStringOrNull(jsonObject, "value");
        prodCode = PosHelper.readStringOrNull(jsonObject, "prodCode");
        prodBarcode = PosHelper.readStringOrNull(jsonObject, "prodBarcode");
        vat = PosHelper.readStringOrNull(jsonObject, "vat");
        currency = PosHelper.readStringOrNull(jsonObject, "currency");
        prodName = PosHelper.readStringOrNull(jsonObject, "prodName");
        // Unlike the string fields, these booleans use jsonObject.getBoolean directly. Their
        // behavior on a missing key therefore depends on JsonObject, not on readStringOrNull.
        isPackage = jsonObject.getBoolean("isPackage");
        isReturn = jsonObject.getBoolean("isReturn");
        isCancelled = jsonObject.getBoolean("isCancelled");
        linkedProdCode = PosHelper.readStringOrNull(jsonObject, "linkedProdCode");
        linkedQuantity = PosHelper.readStringOrNull(jsonObject, "linkedQuantity");
        discountText = PosHelper.readStringOrNull(jsonObject, "discountText");
        discount = PosHelper.readStringOrNull(jsonObject, "discount");
    }

    public String getPosition() {
        return position;
    }

    public String getOriginalPosition() {
        return originalPosition;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getDiscountText() {
        return discountText;
    }

    public String getDiscount() {
        return discount;
    }
}
