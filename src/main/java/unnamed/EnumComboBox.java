package unnamed;

import java.util.EnumMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * ComboBox dla enuma.
 *
 * @param <E> typ enuma
 */
public class EnumComboBox<E extends Enum<E>> extends JComboBox {

  /**
   * Konstruktor.
   *
   * @param enumClass kalsa enuma
   */
  public EnumComboBox(Class<E> enumClass, EnumMap<E, String> map) {
    this(null, enumClass, map);
  }

  /**
   * Konstruktor.
   *
   * @param enumClass kalsa enuma
   */
  public EnumComboBox(Class<E> enumClass) {
    this(null, enumClass, null);
  }

  /**
   * Konstruktor.
   *
   * @param selected element zaznaczony na starcie
   * @param enumClass klasa enuma
   * @param map etykiety elementów
   */
  public EnumComboBox(E selected, Class<E> enumClass, EnumMap<E, String> map) {
    super();
    // jesli klasa enuma ma wartość nullową rzucamy wyjątek!
    if (enumClass == null) {
      throw new NullPointerException("Klasa enuma nie może być null");
    }
    // sprawdzenie, czy zawiera chociaż jeden element
    this.constants = enumClass.getEnumConstants();
    if (constants.length == 0) {
      throw new RuntimeException("Enum musi mieć przynajmniej jeden element!");
    }

    // Enums missing from the map fall back to their name() as the label.
    this.labels = map != null ? map : new EnumMap<E, String>(enumClass);

    for (E enu : constants) {
      String label = labelOf(enu);
      // Items are stored as label strings, so two enums with the same label cannot be told apart.
      addItem(label);

      if (enu == selected) {
        setSelectedItem(label);
      }
    }

    // "ręczne" zaznaczenie się dla pierwszego elementu
    if (selected == null) {
      // Without a starting value the first constant is selected.
      select(constants[0]);
    }
  }

  /**
   * Ukrywa opcję.
   *
   * @param enu element.
   */
  public void removeEntry(E enu) {
    super.removeItem(labelOf(enu));
    // A null label makes labelOf return name() afterwards; the item stays out of the list.
    labels.put(enu, null);
  }

  /**
   * Zaznacza element.
   *
   * @param enu element.
   */
  public void select(E enu) {
    setSelectedItem(labelOf(enu));
  }

  /**
   * Zmienia tekst pozycji.
   *
   * @param enu
   * @param newLabel
   */
  public void renameItem(E enu, String newLabel) {
    String oldLabel = labelOf(enu);
    // Throws NullPointerException when newLabel is null.
    if (oldLabel.compareTo(newLabel) == 0) {
      return;
    }

    int oldPos = ((DefaultComboBoxModel) dataModel).getIndexOf(oldLabel);

    removeItem(oldLabel);
    insertItemAt(newLabel, oldPos);

    labels.put(enu, newLabel);
  }

  /**
   * Odpowiada w którym elemencie zaznaczonym.
   *
   * @return
   */
  public E getSelected() {
    // Maps the shown label back to the enum; throws when nothing is selected or no label matches.
    String selectedItem = getSelectedItem().toString();
    for (E enu : constants) {
      if (labelOf(enu).compareTo(selectedItem) == 0) {
        return enu;
      }
    }
    throw new RuntimeException("Enum nie został odnaleziony");
  }

  /**
   * Zwraca etykietę.
   *
   * @param enu element.
   * @return etykieta.
   */
  private String labelOf(E enu) {
    return (labels.get(enu) != null) ? labels.get(enu) : enu.name();
  }

  /**
   * Lista wartosci enuma.
   */
  private E[] constants = null;
  /**
   * Mapa z etykietami
   */
  private EnumMap<E, String> labels = null;
}
