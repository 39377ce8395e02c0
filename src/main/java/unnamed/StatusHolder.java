package unnamed;

/**
 Zawiera bieżacy status drukarki fiskalnej oraz umożliwia ustawianie wartości wybranych flag statusu
 */

public interface StatusHolder {

  /**
    Zwraca aktualny status drukarki
   */
   public FieldAccessor getStatus();

  /**
    Ustawia wartość flagi
   */
   public void setStatus(String flag,boolean value);

}
