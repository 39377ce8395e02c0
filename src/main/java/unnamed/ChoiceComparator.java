/*
 * Orders [key, label] string pairs by label, ignoring case; GroupChoiceModel sorts the printer's
 * lines with it.
 */
package unnamed;

import java.util.Comparator;

class ChoiceComparator implements Comparator {
	final GroupChoiceModel model;
	final WorkstationList owner;
	
	ChoiceComparator( GroupChoiceModel model, WorkstationList owner) 
	{
        this.model = model;
        this.owner = owner;
	}
  public int compareByValue( String[] op1, String[] op2)
  {
      // When either array has fewer than two elements the result is -1, whatever the order of the
      // arguments.
      return op1.length > 1 && op2.length > 1 ? op1[ 1].compareToIgnoreCase( op2[ 1]) : -1;
  }
/**
 * Porównuje dwie pozycje według etykiety, bez względu na wielkość liter
 */
    @Override
    public int compare( Object o1, Object o2) 
    {
        return   compareByValue( (String[])o1, (String[])o2);
    }
}
