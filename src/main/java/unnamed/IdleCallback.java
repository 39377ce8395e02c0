/*
 * ChangeKind whose notifyChange ignores every notification; it only holds its MiniMarketDatabase
 * owner.
 */
package unnamed;

/**
 * Pusta obsługa powiadomienia.
 *
 */
class IdleCallback implements ChangeKind {

    final MiniMarketDatabase owner;

    IdleCallback(MiniMarketDatabase owner) {
        this.owner = owner;
    }

    @Override
    public void notifyChange() {
    }

}
