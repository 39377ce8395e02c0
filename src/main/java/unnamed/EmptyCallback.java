/*
 * Callback2 implementation whose invoke returns at once and changes nothing.
 */
package unnamed;

class EmptyCallback implements Callback2{

    final MainAppFrame frame;

    EmptyCallback( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void invoke(){
    }

}
