package unnamed;

/**
 * A discount whose setter returns the instance so calls can be chained.
 */
public interface DiscountInfo3 {
    Value2 getValue();

    boolean isActive();

    DiscountInfo3 setActive(boolean active);

    String getLabel();
}
