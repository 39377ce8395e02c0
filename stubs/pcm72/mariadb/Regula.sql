-- Stand-in of the PC Market 7.2 back-office database (another program) on MariaDB: table Regula, the discount and loyalty rules (load it instead of ../Regula.sql: Int1..Int4 are MariaDB keywords, quoted here as the given SQL quotes them on MySQL).
create table Regula (
    RegulaId serial,
    Nazwa varchar(60),
    Typ integer,
    Aktywny integer,
    Zmiana timestamp,
    CentrRegulaId integer,
    TypKarty integer,
    DataCzasOd timestamp,
    DataCzasDo timestamp,
    Priorytet integer,
    Number1 numeric(15,4),
    Number2 numeric(15,4),
    Number3 numeric(15,4),
    Number4 numeric(15,4),
    `Int1` integer,
    `Int2` integer,
    `Int3` integer,
    `Int4` integer,
    Str1 varchar(255),
    Str2 varchar(255),
    Usunieto timestamp
);
