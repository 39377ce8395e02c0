package unnamed;

/**
 * Walks the operator list by position; each getValue call advances the index, so call hasValue
 * before each value.
 */
class ResultIterator implements ValueHolder2 {

    int index;
    final CashierService owner;

    ResultIterator(CashierService owner) {
        this.owner = owner;
        this.index = 0;
    }

    @Override
    public Object getValue() {
        try {
            // A deleted operator's slot (its flag set, as the operator lists read it) gives null but
            // still uses up its index.
            if (owner.operators.isEnabled(index))
                return null;
            else {
                return owner.operators.getOperator(index);
            }
        } finally {
            index++;
        }
    }

    @Override
	public boolean hasValue() {
        if (index < owner.operators.size())
            return true;
        else
            return false;
    }

    @Override
	public void reset() {
        index = 0;
    }
}
