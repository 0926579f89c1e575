-- Example data for the symbol ACME:NSQ, dated back from today. Load it with the command in README.md.
RUNSCRIPT FROM 'classpath:/org/dalbevo/database/schema.sql';
DELETE FROM series_value WHERE symbol = 'ACME:NSQ';

-- Daily prices over the last 400 days; a 2:1 split 150 days ago halves the unadjusted price.
INSERT INTO series_value SELECT 'ACME:NSQ', 'PriceAdjusted', DATEADD('DAY', -X, CURRENT_DATE), 100 - X / 10.0, 'USD'
    FROM SYSTEM_RANGE(0, 399);
INSERT INTO series_value SELECT 'ACME:NSQ', 'PriceUnadjusted', DATEADD('DAY', -X, CURRENT_DATE),
    (100 - X / 10.0) * CASE WHEN X > 150 THEN 2 ELSE 1 END, 'USD' FROM SYSTEM_RANGE(0, 399);

-- Quarterly shares over the last two years: 500 before the split, 1000 from three months ago.
INSERT INTO series_value SELECT 'ACME:NSQ', 'SharesOutstanding', DATEADD('MONTH', -3 * X, CURRENT_DATE),
    CASE WHEN X > 1 THEN 500 ELSE 1000 END, NULL FROM SYSTEM_RANGE(0, 7);
INSERT INTO series_value SELECT 'ACME:NSQ', 'SharesOutstandingAdjusted', DATEADD('MONTH', -3 * X, CURRENT_DATE), 1000, NULL
    FROM SYSTEM_RANGE(0, 7);

-- Yearly figures over the last ten years, growing by step a year; there is no StocksIssued.
INSERT INTO series_value SELECT 'ACME:NSQ', s.series_name, DATEADD('YEAR', -X, CURRENT_DATE), s.base + s.step * (9 - X), s.currency
    FROM (VALUES ('Income', 1000000, 100000, 'USD'), ('FreeCashFlow', 800000, 50000, 'USD'), ('Revenue', 5000000, 200000, 'USD'),
                 ('PE', 10, 0.5, NULL), ('PB', 2, 0.1, NULL), ('EarningsToLongTermDebt', 0.5, 0.01, NULL),
                 ('ROIC', 0.12, 0.005, NULL), ('GrossMargin', 0.4, 0.01, NULL), ('EarningsToCapex', 2, 0.1, NULL),
                 ('ROE', 0.15, 0.005, NULL), ('OperatingMargin', 0.2, 0.01, NULL))
        AS s(series_name, base, step, currency), SYSTEM_RANGE(0, 9);

-- US dollar to Swiss franc: 0.9 from 400 days ago, 0.8 from 100 days ago.
MERGE INTO exchange_rate KEY (from_currency, to_currency, rate_date)
    VALUES ('USD', 'CHF', DATEADD('DAY', -400, CURRENT_DATE), 0.9), ('USD', 'CHF', DATEADD('DAY', -100, CURRENT_DATE), 0.8);
