/*
 * Layout callback that stores the component it is given as the owning panel's firstButton.
 */
package unnamed;

import java.awt.Component;

class ComponentSink implements ComponentCallback {
    final ButtonPanel4 owner;
    ComponentSink(ButtonPanel4 owner){
        this.owner = owner;
    }
    public void onComponent(Component c) {
        this.owner.firstButton = c;
    }
}
