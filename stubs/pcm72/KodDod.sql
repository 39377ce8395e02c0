-- Stand-in of the PC Market 7.2 back-office database (another program): table KodDod, the additional barcodes of a product.
create table KodDod (
    TowId integer not null,
    Kod varchar(20),
    IleWKodzie numeric(15,4) default 1,
    Kolejnosc integer,
    PoziomCen integer default 0,
    PrefPLU integer default 0,
    Skrot varchar(40) default ''
);
