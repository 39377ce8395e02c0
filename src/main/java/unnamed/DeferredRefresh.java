/*
 * Runnable that closes the payment dialog reached through the key listener's pad owner;
 * KeyPadKeyListener runs it on the event dispatch thread.
 */
package unnamed;

class DeferredRefresh implements Runnable {
        @Override
        public void run() {
            listener_.pad_.owner.closeDialog();
        }

    DeferredRefresh(KeyPadKeyListener owner) {
        listener_ = owner;
    }    
        
        final KeyPadKeyListener listener_;
    }
