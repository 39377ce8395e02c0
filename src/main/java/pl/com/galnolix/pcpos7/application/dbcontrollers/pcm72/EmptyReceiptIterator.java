package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.FieldAccessor;
import unnamed.RefreshableView;

/**
 * A view with no rows: next is always false, so read loops end at once.
 */
class EmptyReceiptIterator implements RefreshableView
{

  final PcmDbController database;

  EmptyReceiptIterator( PcmDbController database)
  {
    this.database = database;
  }

  @Override
  public void close()
  {
  }

  @Override
  public FieldAccessor getModel()
  {
    return null;
  }

  @Override
  public boolean next()
  {
    return false;
  }

  @Override
  public String getTitle()
  {
    return "";
  }

}
