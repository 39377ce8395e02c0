package unnamed;

/**
 * Enter w polu daty realizacji zatwierdza datę i przechodzi do następnego pola.
 */
class RealizationDateKeyListener extends DateFieldKeyListener
{
  RealizationDateKeyListener(Object owner)
  {
    super(owner);
  }
}
