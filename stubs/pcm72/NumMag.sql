-- Stand-in of the PC Market 7.2 back-office database (another program): table NumMag, the document numbering of each number type kept per warehouse.
create table NumMag (
    TypNumeru integer not null,
    MagId integer not null,
    Licznik integer,
    Format varchar(40)
);
