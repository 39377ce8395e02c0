/*
 * ValueConverter that passes identifier text parsing and formatting straight to the UdrIdFactory
 * given at construction, adding nothing of its own.
 */
package unnamed;

class IdentifierResolverImpl implements ValueConverter {
    private UdrIdFactory registry = null;

    IdentifierResolverImpl(UdrIdFactory registry) {
        this.registry = registry;
    }

    @Override
    public Value2 parse(String valueString) throws DataException {
        return registry.parseId(valueString);
    }

    @Override
    public String format(Value2 value) throws DataException {
        return registry.toTypedString(value);
    }
}
