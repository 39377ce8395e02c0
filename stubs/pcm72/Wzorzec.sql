-- Stand-in of the PC Market 7.2 back-office database (another program): table Wzorzec, the recipe templates.
create table Wzorzec (
    WzId serial,
    TypWzorca integer,
    Nazwa varchar(60),
    CentrWzId integer
);
