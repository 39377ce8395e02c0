/*
 * Runnable that accepts the document off the calling thread. It logs the acceptor's number and
 * calls accept, keeping a DocumentException in error instead of throwing it. It ends the progress
 * panel last so the waiting action can go on and read getError.
 */
package unnamed;

import java.util.logging.Level;

class AcceptDocumentTask2 implements Runnable {
    private AwaitableProgress document;
    /**
     * Stays null unless accept throws.
     */
    private DocumentException error;
    final AcceptDocumentAction owner;
    
    /**
     * Podaje błąd akceptacji dokumentu
     */
    public DocumentException getError() {
        return this.error;
    }

    /**
     * Tworzy nowe zadanie akceptacji dokumentu.
     *
     * @param document Panel postępu kończony po akceptacji.
     */
    public AcceptDocumentTask2(AcceptDocumentAction owner1, AwaitableProgress document) {
        super();
        this.owner = owner1;
        this.error = null;
        this.document = document;
    }

    /**
     * {@inheritDoc}
     */         
    @Override
    public void run() {
        owner.owner.logger.log(Level.INFO, "Akceptacja dokumentu obrotu opakowaniami o numerze: " 
            + owner.owner.acceptor.getNumber()); 
        
        try {
            owner.owner.acceptor.accept();
        } catch (DocumentException ex) {
            ex.printStackTrace();

            error = ex;
        }

        // Reached after success and after a caught failure alike.
        this.document.end();
    }              
}
