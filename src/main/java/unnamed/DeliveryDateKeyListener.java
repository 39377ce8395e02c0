package unnamed;

/**
 * Enter w polu daty dostawy zatwierdza datę i przechodzi do następnego pola.
 */
class DeliveryDateKeyListener extends DateFieldKeyListener
{
  DeliveryDateKeyListener(Object owner)
  {
    super(owner);
  }
}
