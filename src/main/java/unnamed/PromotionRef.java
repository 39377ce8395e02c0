package unnamed;

/**
 * The promotion a promoted product entry belongs to: its code and id.
 */
public class PromotionRef {

    private final String code;
    private final Value2 id;

    public PromotionRef(String code, Value2 id) {
        this.code = code;
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public Value2 getId() {
        return id;
    }
}
