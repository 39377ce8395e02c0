/*
 * Forwards every handled event, with its window and value unchanged, to the owner's
 * showAllProductsList and does nothing else.
 */
package unnamed;

class ActionForwarder implements EventHandler2 {
    final ApplicationContext owner;
   ActionForwarder(ApplicationContext applicationContext){
       owner = applicationContext;
   }
    @Override
    public void handleEvent(PosWindow posWindow, Value2 Value2) {
        this.owner.showAllProductsList(posWindow, Value2);
    }
    
    
}
