package unnamed;

/**
 * Source of the product list offered on a document; handed on with the document settings.
 */
public interface ProductFilter {
}
