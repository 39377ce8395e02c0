/*
 * Layout callback that stores the reported column count in the owning panel's columns field.
 */
package unnamed;

class ColumnSetter implements IntCallback2 {
    final ButtonPanel4 owner;
    ColumnSetter(ButtonPanel4 owner){
        this.owner = owner;
    }
    public void onValue(int newColumnsNumber) {
        this.owner.columns = newColumnsNumber;
    }
    
}
