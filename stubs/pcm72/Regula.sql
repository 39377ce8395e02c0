-- Stand-in of the PC Market 7.2 back-office database (another program): table Regula, the discount and loyalty rules.
create table Regula (
    RegulaId serial,
    Nazwa varchar(60),
    Typ integer,
    Aktywny integer,
    Zmiana timestamp,
    CentrRegulaId integer
);
