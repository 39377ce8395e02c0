package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

/**
 * Holds a label, value and index tied to its owning PcmDbConnection.
 */
class EntryHolder
{
  String label;
  String value;
  Integer index;

  final PcmDbConnection database;

  EntryHolder(PcmDbConnection database)
  {
    this.database = database;
  }

}
