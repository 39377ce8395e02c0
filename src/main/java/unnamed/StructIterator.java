/*
 * Iterates rows across a paged remote response. It walks the Data table of the current page, and
 * when a full page runs out it asks the ResourceFetcher for the next page by iterator id and
 * method name. next must return true before each getModel call. close only drops the page held
 * here.
 */
package unnamed;

class StructIterator implements RefreshableView
  {
    private FieldAccessor response = null;
    private String methodName = null;
    private ResourceFetcher connection = null;
    private Long iteratorId = null;
    /**
     * Starts before the first row; next increments it before every check.
     */
    private int index = -1;

    StructIterator(FieldAccessor response, String methodName, ResourceFetcher connection)
      {
        this.response = response;
        this.methodName = methodName;
        this.connection = connection;
      }

    @Override
    public void close()
      {
        // Only the current page is forgotten. No message goes to the connection.
        response = null;
      }
    @Override
    public FieldAccessor getModel() throws DataException
      {
        // Valid only after next has returned true.
        return (FieldAccessor) RemoteMessages.getData(response).getItem(index);
      }
    @Override
    public boolean next()
      {
        try
          {
            // Advances before checking, so the first call moves from -1 to row 0.
            index++;
            ValueList3 itemsCollection = RemoteMessages.getData(response);
            if (itemsCollection.size() > index)
              {
                return true;
              }
            int maxItemCount = RemoteMessages.getMaxCount(response).intValue();

            // A short page means the remote side has no more rows. For example, with MaxCount 50,
            // a page of 50 rows triggers a fetch and a page of 37 ends the iteration.
            if (itemsCollection.size() != maxItemCount)
              {
                return false;
              }

            // Taken from the current page. It names the remote iterator that should continue.
            iteratorId = RemoteMessages.getIteratorId(response);

            try
              {
                // Both kinds of fetch failure become a DataException, which the outer catch
                // rethrows unchanged.
                response = connection.fetch(iteratorId, methodName);
              }
            catch (ResourceException rrException)
              {
                throw new DataException("Wystąpił błąd przy pobieraniu następnej paczki", rrException);
              }
            catch (UdrXmlException exception)
              {
                throw new DataException("Wystapil błąd przy pobieraniu nastepnej paczki", exception);

              }
            iteratorId = RemoteMessages.getIteratorId(response);

            // throwException turns an unsuccessful response into its DataException. If that
            // response has no Message, throwException returns and the page is read as usual.
            if (!RemoteMessages.isSuccess(response).booleanValue())
              {
                RemoteMessages.throwException(response);
              }
            // Restarts at row 0 of the new page. An empty new page ends the iteration.
            index = 0;
            itemsCollection = RemoteMessages.getData(response);
            if (itemsCollection.size() > index)
              {
                return true;
              }
            return false;
          }
        catch (Throwable exception)
          {
            // next declares no checked exceptions, so a DataException and any other exception
            // leave it unchecked through sneakyThrow.
            throw sneakyThrow(exception);
          }
      }
    @Override
    public String getTitle()
      {
        // Always empty, so fetchStructs logs an empty sql text when one of these iterators fails.
        return "";
      }

    // rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
      {
        throw (T) thrown;
      }
  }
