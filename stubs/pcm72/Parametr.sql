-- Stand-in of the PC Market 7.2 back-office database (another program): table Parametr, the product parameters and categories.
create table Parametr (
    ParId serial,
    Nazwa varchar(40),
    TypPar integer,
    WartMin integer,
    WartMax integer
);
