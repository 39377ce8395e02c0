-- Stand-in of the PC Market 7.2 back-office database (another program): table Sklep, the shops of the chain.
create table Sklep (
    SklepId integer not null,
    Rola integer default 0,
    NrSklepu integer,
    MagId integer
);
