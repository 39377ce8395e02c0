/*
 * Two-state switch with separate on and off queries and a toggle call.
 */
package unnamed;

public interface Toggle {

    boolean isOn();

    boolean isOff();
    
    void toggle();

}
