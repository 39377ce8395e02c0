/*
 * Walks an ArrayList of FieldAccessor rows forward only; getModel throws DataException until next
 * has moved onto an element, and next stops at the last one.
 */
package unnamed;

import lombok.SneakyThrows;

import java.util.ArrayList;

class ListCursor implements RefreshableView{
  /**
   * Starts before the first element, so next must be called before getModel.
   */
  int index=-1;
  ArrayList list;

  ListCursor(ArrayList l){
    list=l;
  }

  public void close(){}

  public boolean next(){
    if(index+1<list.size()){
      index++;
      return true;
    }else{
      return false;
    }
  }

  /**
   * Lombok lets the checked DataException escape undeclared.
   */
  @SneakyThrows
  public FieldAccessor getModel() {
    if(index>=0 && index<list.size()){
      return (FieldAccessor) list.get(index);
    }else{
      throw new DataException("Brak wartości");
    }
  }

  public String getTitle(){
    return "";
  }
}
