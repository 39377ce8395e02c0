package unnamed;

public interface DataRecord2 {
    String getNumber();

    String getName();

    String getSurname();

    boolean isActive();
}
