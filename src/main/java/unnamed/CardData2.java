/*
 * Holds five card fields from the fleet server and exposes them through the ReceiptData getters,
 * each getter returning one card field. fromXml builds an instance from five XML attributes, and
 * copyOf turns any ReceiptData into this type by reading the same getters back.
 */
package unnamed;

///Pakiet danych dla wybranej karty
public class CardData2 implements ReceiptData {

    private final String cardId;
    private final String customerName;
    private final String fleetName;
    private final String carRegNo;
    private final String carDriverName;

    public CardData2(String cardId, String customerName, String fleetName, String carRegNo, String carDriverName) {
        this.cardId = cardId;
        this.customerName = customerName;
        this.fleetName = fleetName;
        this.carRegNo = carRegNo;
        this.carDriverName = carDriverName;
    }

    /**
     * An existing CardData2 is returned as the same instance. Any other ReceiptData is rebuilt in
     * the constructor's argument order: getCashBoxId becomes cardId, getAccessToken customerName,
     * getQueueId fleetName, getPosId carRegNo and getReceiptId carDriverName.
     */
    static CardData2 copyOf(ReceiptData data) {
        if (data instanceof CardData2) {
            return (CardData2) data;
        } else {
            return new CardData2(data.getCashBoxId(), data.getAccessToken(), data.getQueueId(), data.getPosId(), data.getReceiptId());
        }
    }

    /**
     * Reads the attributes cardID, customerName, fleetName, carRegNo and carDriverName of the
     * given node.
     */
    static CardData2 fromXml(XmlNode2 xml) {
        String cardId = xml.getAttribute("cardID");
        String customerName = xml.getAttribute("customerName");
        String fleetName = xml.getAttribute("fleetName");
        String carRegNo = xml.getAttribute("carRegNo");
        String carDriverName = xml.getAttribute("carDriverName");
        return new CardData2(cardId, customerName, fleetName, carRegNo, carDriverName);
    }

    /**
     * Each getter returns a card field under a receipt name, following the mapping that copyOf
     * relies on.
     */
    @Override
    public String getReceiptId() {
        return carDriverName;
    }

    @Override
    public String getPosId() {
        return carRegNo;
    }

    @Override
    public String getCashBoxId() {
        return cardId;
    }

    @Override
    public String getAccessToken() {
        return customerName;
    }

    @Override
    public String getQueueId() {
        return fleetName;
    }
}
