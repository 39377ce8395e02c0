/*
 * Deletes one category through the owner's session on its own thread, for
 * CategoryManager.removeShift. Any DetailedException, RuntimeException or CauseWrappedException
 * ends up in error as a DetailedException, which removeShift reads after its wait returns.
 */
package unnamed;

class CategoryDeleter implements Runnable
{

    final CategoryManager owner;

    DetailedException error;

    private Value2 category;

    private ProgressLogger done = null;

    CategoryDeleter(CategoryManager pOwner, Value2 pCategory, ProgressLogger pDone)
    {
        owner = pOwner;

        error = null;

        done = null;

        category = pCategory;

        done = pDone;
    }

    public void run()
    {
        try
        {
            owner.session.deleteCategory(category);
        }
        catch (DetailedException lExc)
        {
            error = lExc;
        }
        catch (RuntimeException lExc)
        {
            error = new DetailedException(lExc.getMessage(), lExc);
        }
        catch (CauseWrappedException lExc)
        {
            error = new DetailedException(lExc.getMessage(), lExc);
        }
        finally
        {
            // In finally, so the thread waiting in removeShift is released on failure as well as
            // on success.
            done.end();
        }
    }
}
