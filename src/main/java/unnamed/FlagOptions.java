package unnamed;

/**
 * Two document options fixed by a subclass: whether the document is fiscal and whether it is
 * closed.
 */
abstract class FlagOptions {
   public abstract boolean isFiscal();

   public abstract boolean isClosed();
}
