-- Series values of each symbol; currency is NULL for counts and ratios.
CREATE TABLE IF NOT EXISTS series_value (
    symbol VARCHAR(32) NOT NULL,
    series_name VARCHAR(32) NOT NULL,
    value_date DATE NOT NULL,
    amount DOUBLE PRECISION NOT NULL,
    currency CHAR(3),
    PRIMARY KEY (symbol, series_name, value_date)
);

-- rate: units of to_currency for one unit of from_currency, from rate_date on.
CREATE TABLE IF NOT EXISTS exchange_rate (
    from_currency CHAR(3) NOT NULL,
    to_currency CHAR(3) NOT NULL,
    rate_date DATE NOT NULL,
    rate DOUBLE PRECISION NOT NULL,
    PRIMARY KEY (from_currency, to_currency, rate_date)
);
