package unnamed;

/**
 * Owner of an item's view state rule and flags (CurrentStateRule, FlagSet). Each keeps a
 * reference to the context it was made for; neither reads anything from it.
 */
class ItemContext {

}
