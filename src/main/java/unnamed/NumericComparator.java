/*
 * Compares two values numerically by parsing their string forms into INumber, so "10" sorts after
 * "9". Any exception while parsing or comparing makes the pair compare as equal, returning 0.
 */
package unnamed;

import java.util.Comparator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NumericComparator implements Comparator
  {
    TveChooseListPanel tve;

    NumericComparator(TveChooseListPanel _tve)
    {
      super();
      tve = _tve;
    }

    @Override
    public int compare(Object a, Object b)
      {
        try
        {
          int r = 0;
          INumber i_a = TNumbersFactory.createNumber(String.valueOf(a));
          INumber i_b = TNumbersFactory.createNumber(String.valueOf(b));
          r = i_a.compareTo(i_b);

          return r;
        }
        catch (Exception e)
        {
          return 0;
        }
      }
  }
