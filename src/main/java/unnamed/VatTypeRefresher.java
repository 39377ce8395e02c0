package unnamed;

class VatTypeRefresher implements Runnable {
    VatTypeRefresher(VatTypeListener vatTypeListener) {
        this.owner = vatTypeListener;
    }

    @Override
    public void run() {
        // vatTypeLabel is read again at run time and must still be non-null then.
        this.owner.owner.vatTypeLabel.revalidate();
        this.owner.owner.vatTypeLabel.repaint();
    }

    final VatTypeListener owner;
}
