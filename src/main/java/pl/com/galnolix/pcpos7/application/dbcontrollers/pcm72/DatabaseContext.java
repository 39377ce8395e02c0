/*
 * Pairs a controller with a fixed DbObjectType2, which getType reports; format-change
 * notifications are accepted but ignored, because onChange does nothing.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.DbObjectType2;
import unnamed.FormatChangeListener;
import unnamed.RefreshableView;

class DatabaseContext implements FormatChangeListener
{
  final DbObjectType2 context;
  final PcmDbController database;

  DatabaseContext( PcmDbController database, DbObjectType2 context)
  {
    this.database = database;
    this.context = context;
  }

  @Override
  public DbObjectType2 getType()
  {
    return context;
  }

  @Override
  public void onChange(RefreshableView iterator, boolean onALL)
  {
  }

}
