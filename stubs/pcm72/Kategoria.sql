-- Stand-in of the PC Market 7.2 back-office database (another program): table Kategoria, the product categories.
create table Kategoria (
    KatId serial,
    Nazwa varchar(60),
    CentrKatId integer,
    Zmiana timestamp
);
