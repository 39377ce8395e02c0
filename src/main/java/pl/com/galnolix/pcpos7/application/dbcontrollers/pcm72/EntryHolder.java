package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

/**
 * Holds a label, value and index tied to its owning EntryOwner.
 */
class EntryHolder
{
  String label;
  String value;
  Integer index;

  final EntryOwner database;

  EntryHolder(EntryOwner database)
  {
    this.database = database;
  }

}
