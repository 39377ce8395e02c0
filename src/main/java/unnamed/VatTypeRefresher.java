package unnamed;

class VatTypeRefresher implements Runnable {
    VatTypeRefresher(VatTypeListener vatTypeListener) {
        this.owner = vatTypeListener;
    }

    @Override
    public void run() {
        // statusLabel is read again at run time and must still be non-null then.
        this.owner.owner.statusLabel.revalidate();
        this.owner.owner.statusLabel.repaint();
    }

    final VatTypeListener owner;
}
