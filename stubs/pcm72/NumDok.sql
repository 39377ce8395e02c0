-- Stand-in of the PC Market 7.2 back-office database (another program): table NumDok, the document numbering of each number type (TypNumeru): the counter and the number format.
create table NumDok (
    TypNumeru integer not null,
    Licznik integer,
    Format varchar(40)
);
