package unnamed;

import java.util.logging.Level;

/**
 * Worker that marks the document pending and always signals the handle.
 */
class AcceptWasteTask implements Runnable
{
    /**
     * @return the error
     */
    public DataException getError()
    {
        return error;
    }

    /**
     * Obiekt do wskazywania postepu procesu.
     */
    private AwaitableProgress handle;
    /**
     * Ewentualny blad procesu.
     */
    private DataException error;
    
    final AcceptWasteAction owner;

    public AcceptWasteTask(final AcceptWasteAction owner, AwaitableProgress handle)
    {
        this.owner = owner;
        this.error = null;
        this.handle = handle;
    }

    @Override
    public void run()
    {
        owner.owner.logger.log(Level.INFO, "Akceptacja dokumentu straty o numerze: " + owner.owner.getDocument().getDocNumber());
        try
        {
            owner.owner.getDocument().markPending();
        }
        catch (DataException ex)
        {
            ex.printStackTrace();
            // The error is kept for the waiting action instead of thrown, since no caller would
            // see an exception from run.
            error = ex;
        }
        catch (RuntimeException ex)
        {
            ex.printStackTrace();
            // Kept for the waiting action too, so it does not report the document as accepted.
            error = new DataException(ex);
        }
        finally
        {
            // Called even on failure, otherwise the waiting action would never resume.
            handle.end();
        }
    }
}
