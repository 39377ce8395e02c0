/*
 * Holder built by RemoteMessages.registerIterator. Its fields are set only in the constructor, and
 * fetchStructs scans a list of these entries, comparing getId with the requested id.
 */
package unnamed;

class IteratorEntryImpl implements IteratorEntry
  {
    private RefreshableView iterator;
    private Long iteratorId;

    IteratorEntryImpl(RefreshableView iterator, Long iteratorId)
      {
        this.iterator = iterator;
        this.iteratorId = iteratorId;
      }
    @Override
    public RefreshableView getIterator()
      {
        return iterator;
      }
    @Override
    public Long getId()
      {
        return iteratorId;
      }
  }
