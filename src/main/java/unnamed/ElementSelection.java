/*
 * Holds a selection of monitoring objects, starting empty, plus a flag for selecting everything.
 */
package unnamed;

public class ElementSelection {

  public MonitoringObject[] elements;
  public boolean allSelected = false;
  
  public ElementSelection() {
    elements = new MonitoringObject[0];
  }

}
