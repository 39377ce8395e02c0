-- Stand-in of the PC Market 7.2 back-office database (another program): table DokPunkty, the loyalty points a document gave its customer (Typ: the points rule, -1 none).
create table DokPunkty (
    DokId integer not null,
    Typ integer,
    Kiedy timestamp,
    Kwota numeric(15,4)
);
