-- Stand-in of the PC Market 7.2 back-office database (another program): table Vat, the VAT rates.
create table Vat (
    Stawka integer not null
);
