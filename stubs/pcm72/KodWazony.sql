-- Stand-in of the PC Market 7.2 back-office database (another program): table KodWazony, the weighed-barcode formats.
create table KodWazony (
    KWId serial,
    Prefix integer,
    Nazwa varchar(40),
    CzescStala integer,
    WartoscWKodzie integer,
    DodKontrola integer,
    PrecyzjaWKodzie integer,
    CentrKWId integer
);
