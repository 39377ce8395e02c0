package unnamed;

/**
 * Enter w polu daty dokumentu zatwierdza datę i przechodzi do następnego pola.
 */
class DocumentDateKeyListener extends DateFieldKeyListener
{
  DocumentDateKeyListener(Object owner)
  {
    super(owner);
  }
}
