package unnamed;

import java.util.ArrayList;

/**
 * Kursor po liście numerów pozycji.
 */
class PositionCursor
{
   /**
    * Holds Integer position numbers, and next() and previous() cast each element to Integer.
    */
   ArrayList items;
   /**
    * The constructor always sets this to -1, so the -2 initial value is never seen after
    * construction.
    */
   int index = -2;
   int start = -1;
   ComparisonOperator listener;

    /**
    * Zwraca następną pozycję, -1 jeśli taka nie istnieje.
    */
   public int next() {
      // The size check is redundant once index + 1 < size holds, since index is at least -1.
      if (index + 1 < items.size() && items.size() > 0) {
         index++;
         return (Integer)items.get(index);
      }
      return -1;
   }

   public void setItems(ArrayList items)
   {
      this.items = items;
   }

    /**
    * Zwraca pozycję poprzedzającą, -1 jeśli taka nie istnieje.
    */
   public int previous() {
      // Requires index > 0, so previous() never returns to element 0 once next() has moved past
      // it.
      if (index > 0) {
         index--;
         return (Integer)items.get(index);
      }
      return -1;
   }

    /**
    * Zwraca true, jeśli istnieje następna pozycja.
    */
   public boolean hasNext() {
      if (index + 1 < items.size() && items.size() > 0) {
         return true;
      }
      return false;
   }

    /**
    * Zwraca true, jeśli istnieje poprzedzająca pozycja.
    */
   public boolean hasPrevious() {
      if (index > 0 && items.size() > 0) {
         return true;
      }
      return false;
   }

   final InventoryDocumentEditor editor;

   public PositionCursor(InventoryDocumentEditor editor, int startLine, ComparisonOperator listener) {
      this.editor = editor;
      items = new ArrayList();

      start = startLine;
      this.listener = listener;

      // At -1, the first next() call returns element 0.
      index = -1;
   }

    /**
    * Zwraca ilość wszystkich pozycji na liście.
    */
	public int size()
	{
		return items.size();
	}
}
