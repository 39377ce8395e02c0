package unnamed;

/**
 * Concrete subclass of {@link AbstractRetailPriceSource} that adds no behaviour of its own.
 */
class EmptyRetailPriceSource extends AbstractRetailPriceSource {}
