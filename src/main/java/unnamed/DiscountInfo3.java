package unnamed;

/**
 * A category group: its id, name, deleted flag and a copy of it.
 */
public interface DiscountInfo3 {
    Value2 getValue();

    boolean isDeleted();

    DiscountInfo3 copy(boolean detached);

    String getLabel();
}
