/*
 * Contract for a list of Item entries. It has registered ItemsListener observers, header and
 * footer rule listeners, index-addressed Boolean flags, payment entries, a Counters settings view,
 * and a RefreshInterval state that can be read and set back.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.RuleSetListener;
import unnamed.ShiftStatus;

public interface Order {
  
  public int getCount();
  
  public Item[] getItems();
  
  public boolean isClosed();
  
  public void addListener(ItemsListener listener);
  
  public void removeListener(ItemsListener listener);
  
  public void notifyListeners(ItemsListener listener);
  
  public void clearListener(ItemsListener listener);
  
  public void setHeader(RuleSetListener header);
  
  public void setFooter(RuleSetListener footer);
  
  /**
   * getFlag and setFlag use Boolean objects, so a flag may be null; setFlagValue takes a primitive
   * instead.
   */
  public Boolean getFlag(int index);
  
  public void setFlag(int index, Boolean value);
  
  public void clear();
  
  public boolean isEmpty();
  
  public void setVisible(boolean usage);
  
  public void setPayments(ShiftStatus[] payments);
  
  public ShiftStatus[] getPayments();
  
  public Counters getSettings();
  
  public RefreshInterval getState();
  
  public void setState(RefreshInterval persisted);
  
  public void setFlagValue(int index, boolean value);
  
}
