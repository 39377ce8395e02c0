package unnamed;

/**
 * Enter w polu daty wystawienia zatwierdza datę i przechodzi do następnego pola.
 */
class IssueDateKeyListener extends DateFieldKeyListener
{
  IssueDateKeyListener(Object owner)
  {
    super(owner);
  }
}
