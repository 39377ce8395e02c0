-- Stand-in of the PC Market 7.2 back-office database (another program): table SkladnikWzorca, the components of the set templates.
create table SkladnikWzorca (
    SkWzId serial,
    TowIdWzorca integer,
    Nazwa varchar(60),
    Kolejnosc integer,
    Ilosc numeric(15,4),
    Cena numeric(15,4),
    Obowiazkowy integer,
    Aktywny integer,
    Zmiana timestamp
);
