package unnamed;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

class BoundedSpinner extends JSpinner {

  BoundedSpinner(int initValue) {
    super(new SpinnerNumberModel(initValue, 1, Integer.MAX_VALUE, 1));
  }

  /**
   * Ustawia ograniczoną wartość spinnera.
   *
   * @param value wartość.
   */
  @Override
  public void setValue(Object value) {
    String valueText = String.valueOf(value);
    // Zamienia tekst na liczbę, z wartością domyślną 50.
    int newValue = StringUtils.toInt(valueText, 50);
    if (newValue < 1) {
      newValue = 1;
    }

    // This check is never true for an int, so only the lower bound of 1 has any effect.
    if (newValue > Integer.MAX_VALUE) {
      newValue = Integer.MAX_VALUE;
    }

    super.setValue(newValue);
  }
}
