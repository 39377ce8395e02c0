-- Stand-in of the PC Market 7.2 back-office database (another program): table RegulaKod, the product codes of a promotion rule (M/platform checks that it exists).
create table RegulaKod (
    RegulaId integer not null,
    Kod varchar(20) not null,
    Znaczenie integer not null,
    Ilosc numeric(15,4),
    Cena numeric(15,2),
    Parametr integer
);
