-- Stand-in of the PC Market 7.2 back-office database (another program): table RegulaTowar, the products of a discount rule (Znaczenie: their role in the rule).
create table RegulaTowar (
    RegulaId integer not null,
    TowId integer not null,
    Znaczenie integer not null,
    Ilosc numeric(15,4),
    Cena numeric(15,2),
    Parametr integer
);
