/*
 * Lets printer command code read the request packet and report progress back to the
 * ResourceSession that carried it. RequestRunner passes one to the CommandExecutor for each
 * request.
 */
package unnamed;

class PrinterCallbackAdapter implements StatusHolder
  {
    private ResourceSession request = null;

    PrinterCallbackAdapter(ResourceSession request)
      {
        this.request = request;
      }
    @Override
    public FieldAccessor getStatus()
      {
        // Returns the packet the request holds now. RequestRunner replaces it with the result once
        // execution finishes.
        return this.request.getPacket();
      }
    @Override
    public void setStatus(String status, boolean isPending)
      {
        try
          {
            // keeps the TaskException handler valid for the compiler
            if (false)
              {
                throw (TaskException) null;
              }
            // A TaskException from update is only printed, so a failed status update does not
            // abort the running command.
            this.request.update(status, isPending);
          }
        catch (TaskException exception)
          {
            exception.printStackTrace();
          }
      }
  }
