/*
 * A RegNumberCard carrying a settable text and a fixed reference to its CustomerCardSync owner.
 */
package unnamed;

class TextValueHolder extends RegNumberCard {
    
    String text = null;
    
    final CustomerCardSync owner;
    
    TextValueHolder(CustomerCardSync owner) {
        this.owner = owner;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
}
