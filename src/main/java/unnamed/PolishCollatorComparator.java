/*
 * Orders values by their string forms using a Collator for the Polish locale, so letters with
 * diacritics sort by Polish rules rather than by character code. The result is reduced to -1, 0 or
 * 1, and null values compare as the text "null".
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class PolishCollatorComparator implements Comparator
  {
    Collator collator;
    TveChooseListPanel tve;

    PolishCollatorComparator(TveChooseListPanel _tve)
    {
      super();
      tve = _tve;
      
      collator = Collator.getInstance(new Locale("pl", "PL"));
    }

    @Override
    public int compare(Object a, Object b)
      {
        String sa = String.valueOf(a);
        String sb = String.valueOf(b);

        int r;
        if (collator.compare(sa, sb) > 0)
          r = 1;
        else if (collator.compare(sa, sb) < 0)
          r = -1;
        else
          r = 0;

        return r;
      }
  }
