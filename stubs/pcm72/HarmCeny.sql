-- Stand-in of the PC Market 7.2 back-office database (another program): table HarmCeny, the product prices of a price schedule.
create table HarmCeny (
    HarmId integer not null,
    TowId integer not null,
    CenaDet numeric(15,2),
    CenaHurt numeric(15,2),
    CenaDod numeric(15,2),
    CenaNoc numeric(15,2),
    Cena5 numeric(15,2),
    Cena6 numeric(15,2),
    ProgPromocji numeric(15,4),
    CenaOtwarta integer,
    Inne varchar(60)
);
