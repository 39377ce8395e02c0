-- Stand-in of the PC Market 7.2 back-office database (another program): table HarmWpis, the price schedules.
create table HarmWpis (
    HarmId serial,
    HarmTyp integer,
    Nazwa varchar(60),
    Opcje varchar(40),
    Aktywny integer,
    Uwzgledniony integer,
    Zmiana timestamp,
    PolId integer,
    CentrHarmId integer,
    WaznyOd timestamp,
    WaznyDo timestamp
);
