/*
 * Gathers, per named cursor, the rows whose integer key columns equal those of a lookup row.
 * findMatching converts the lookup's key values once, then walks each cursor forward from its
 * current position, adding rows to a STRUCT list until a key differs or rows run out. No cursor is
 * rewound: it is left on the first non-matching row, which the next call reads first, so only a
 * contiguous run is found.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public abstract class AbstractKeyedDataSet implements CloseableRowTransformer {
  /**
   * With no key names every comparison is skipped, so findMatching collects all remaining rows of
   * each cursor.
   */
  private String[] keyNames = new String[0];
  private ArrayList iterators = new ArrayList();

  public void close(){
    for(int i=0; i<iterators.size(); i++){
      ((IteratorEntry2)this.iterators.get(i)).iterator.close();
    }
  }

  protected HashMap findMatching(Row lookup, Object[] lookupValues) throws DataException {
    HashMap result = new HashMap();
    int[] keyValues = new int[keyNames.length];
    for(int i=0; i<keyNames.length; i++){
      keyValues[i] = DataUtils.toInt(lookupValues[lookup.getColumn(keyNames[i]).getIndex()]);
    }

    for(int i=0; i<iterators.size(); i++){
      RefreshableView cursor = ((IteratorEntry2)iterators.get(i)).iterator;
      StructValue fields = new StructValue(DataType4.STRUCT);
      // Zebrać kolejne wiersze, których klucze zgadzają się z wartościami wyszukiwania
      while(true){
        FieldAccessor model;
        try{
          // getModel throws before the first advance. next then moves to the first row, or ends
          // the loop on an empty cursor.
          model = cursor.getModel();
        }catch(DataException ex){
          if(!cursor.next()){
            break;
          }
          model = cursor.getModel();
        }
        boolean fine = true;
        for(int k=0; k<keyNames.length; k++){
          if(keyValues[k]!=model.getInteger(keyNames[k]).intValue()){
            fine = false;
            break;
          }
        }
        if(!fine){
          break;
        }
        try{
          fields.add(model);
          // next advances the cursor; the loop stops when no row is left.
          if(!cursor.next()){
            break;
          }
        }catch (Throwable ex){
          System.out.println("KeyTab: "+Arrays.toString(keyValues)+" Iterator: "+
              ((IteratorEntry2)iterators.get(i)).name+", rozmiar: "+fields.size());
          throw new DataException(ex.getMessage());
        }
      }
      // An empty StructValue is stored when nothing matched, so each cursor name has an entry; a
      // repeated name keeps only the later cursor's rows.
      result.put(((IteratorEntry2)iterators.get(i)).name, fields);
    }
    return result;
  }

  public void addIterator(String name, RefreshableView iterator){
    IteratorEntry2 ent = new IteratorEntry2(this);
    ent.name = name;
    ent.iterator = iterator;
    iterators.add(ent);
  }

  public void setKeyNames(String[] names){
    keyNames = names;
  }
}
