/*
 * Config filter that accepts every action; accepts never consults the stored owner.
 */
package unnamed;

/**
 * Filtr akceptuje wszystko
 */
class AcceptAllFilter2 implements ConfigFilter {

  final CardPanelsManager2 owner;

  AcceptAllFilter2(CardPanelsManager2 owner) {
    this.owner = owner;
  }

  @Override
  public boolean accepts(ConfigAction method) {
    return true;
  }
}
