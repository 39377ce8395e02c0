-- Stand-in of the PC Market 7.2 back-office database (another program): table SklepKontr, the head office's links of a shop's customers (SklepKontrId) to its own (KontrId).
create table SklepKontr (
    SklepId integer,
    SklepKontrId integer,
    KontrId integer
);
