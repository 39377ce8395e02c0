/*
 * Holds one receipt position: a name and five double values (VAT, quantity, price, value,
 * discount), each with a getter and setter and no checks between them. toString prints them under
 * Polish labels. It also keeps the ReceiptXmlExporter passed at construction.
 */
package unnamed;

class ReceiptPosition4 {

    /**
     * Set once by the constructor and not read anywhere in this class.
     */
    final ReceiptXmlExporter owner;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getVat() {
        return vat;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    private String name;
    private double vat;
    private double quantity;
    private double price;
    private double value;
    /**
     * Until set, name is null and the doubles are 0.0. value is stored as given, not computed from
     * quantity and price.
     */
    private double discount;

    ReceiptPosition4(ReceiptXmlExporter receiptXmlExporter) {

        owner = receiptXmlExporter;
    }

    @Override
    public String toString() {
        return "ReceiptPosition ["
                + "Nazwa=" + name
                + ", VAT=" + vat
                + ", ilosc=" + quantity
                + ", Cena=" + price
                + ", Wartosc=" + value
                + ", Rabat=" + discount + "]";
    }
}
