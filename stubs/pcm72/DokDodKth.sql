-- Stand-in of the PC Market 7.2 back-office database (another program): table DokDodKth, the additional contractors of a document (Znaczenie: their role).
create table DokDodKth (
    DokId integer not null,
    Znaczenie integer not null,
    KontrId integer
);
