-- Stand-in of the PC Market 7.2 back-office database (another program): table Towar, the products.
create table Towar (
    TowId serial,
    AsId integer,
    JmId integer,
    Nazwa varchar(60),
    Skrot varchar(40),
    Kod varchar(20),
    TypTowaru integer default 0,
    Indeks2 varchar(20),
    CenaEw numeric(15,2) default 0,
    CenaDet numeric(15,2) default 0,
    CenaHurt numeric(15,2) default 0,
    CenaNoc numeric(15,2) default 0,
    CenaDod numeric(15,2) default 0,
    CenaOtwarta integer default 0,
    Opis4 varchar(60),
    SledzPartii integer default 0,
    Stawka integer,
    IleWZgrzewce numeric(15,4) default 0,
    Aktywny integer default 1,
    NrDrukarki integer default 0,
    Zmiana timestamp default localtimestamp
);
