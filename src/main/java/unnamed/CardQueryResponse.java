/*
 * Represents the fleet server's answer to a card authorization query: a result status plus
 * optional customer data and an optional product restriction. parse reads the "result" child
 * first. A non-Ok status goes to the error-only constructor, which leaves customer and restriction
 * null. An Ok status also reads the optional "customer" and "restriction" children and passes them
 * to the full constructor, which converts them to concrete types with copyOf.
 */
package unnamed;

///Odpowiedź serwera flotowego na wnioskowanie o autoryzację dla karty o danym numerze
public class CardQueryResponse implements TransactionResponse2 {

    private final CardData3 customer;
    private final CardRestriction restriction;
    private final ResultStatus result;

    /**
     * A null customer or restriction stays null. Non-null values go through copyOf, which may
     * throw CustomerException.
     */
    public CardQueryResponse(OperationResult result, CardDataSource customer, ProductGroup restriction) throws CustomerException {
        this.customer = (customer == null) ? null : CardData3.copyOf(customer);
        this.restriction = (restriction == null) ? null : CardRestriction.copyOf(restriction);
        this.result = ResultStatus.from(result);
    }

    /**
     * Accepts only non-Ok results and throws IllegalArgumentException for Ok. parse therefore uses
     * it only on its error branch.
     */
    public CardQueryResponse(OperationResult result) {
        if (result.getCode() == ResultCode2.Ok) {
            throw new IllegalArgumentException("Błąd programisty: konstruktor może służyć tylko do zgłaszania błędu");
        } else {
            this.customer = null;
            this.restriction = null;
            this.result = ResultStatus.from(result);
        }
    }

    static CardQueryResponse parse(XmlNode2 xml) throws NoSuchFieldException, CustomerException {
        ResultStatus result = ResultStatus.parse(xml.getChild("result"));
        // When the status is not Ok, the customer and restriction elements are not read at all.
        if (result.getCode() != ResultCode2.Ok) {
            return new CardQueryResponse(result);
        } else {
            CardData3 customer = null;
            // A missing "customer" child, or a missing field inside it, produces a null customer
            // instead of failing the whole response. The "restriction" child is handled the same
            // way below.
            try {
                customer = CardData3.fromXml(xml.getChild("customer"));
            } catch (NoSuchFieldException ex) {
                customer = null;
            }
            CardRestriction restriction;
            try {
                restriction = CardRestriction.fromXml(xml.getChild("restriction"));
            } catch (NoSuchFieldException ex) {
                restriction = null;
            }
            return new CardQueryResponse(result, customer, restriction);
        }
    }

    /**
     * Returns null when the reply had no customer data or carried an error status.
     */
    @Override
    public CardDataSource getTransaction() {
        return customer;
    }

    @Override
    public ProductGroup getItemGroup() {
        return restriction;
    }

    @Override
    public OperationResult getResult() {
        return result;
    }
}
