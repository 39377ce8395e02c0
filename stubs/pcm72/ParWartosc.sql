-- Stand-in of the PC Market 7.2 back-office database (another program): table ParWartosc, the list values of a parameter.
create table ParWartosc (
    ParId integer not null,
    Wartosc integer,
    KolejnoscListy integer,
    Tekst varchar(60)
);
