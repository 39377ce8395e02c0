-- Stand-in of the PC Market 7.2 back-office database (another program): table FormaPlatnosci, the payment forms of the documents.
create table FormaPlatnosci (
    FormaPlat integer,
    Tekst varchar(40),
    MinTermPlat integer,
    MaxTermPlat integer
);
