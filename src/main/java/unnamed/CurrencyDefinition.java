package unnamed;

/**
 * Definition of a payment currency: its kind.
 */
public interface CurrencyDefinition {

    DocumentType7 getKind();
}
