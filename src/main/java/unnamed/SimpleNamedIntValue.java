package unnamed;

/**
 * A fixed label paired with an integer code; a combo box shows the label.
 */
public class SimpleNamedIntValue implements NamedIntValue {

    private final int code;
    private final String label;

    public SimpleNamedIntValue(int code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return label;
    }
}
