-- Stand-in of the PC Market 7.2 back-office database (another program): table DokKontr, the customer of a document.
create table DokKontr (
    DokId integer not null,
    KontrId integer not null
);
