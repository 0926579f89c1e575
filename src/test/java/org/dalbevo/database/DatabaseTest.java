/*
 * Tests how Database reads a symbol's stored series. The cases are currency conversion at the
 * latest exchange rate on or before each date, yearly averages up to given dates, and filtering by
 * a start date. Each test gets its own in-memory database, so rows inserted by one test never
 * reach another.
 */
package org.dalbevo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.dalbevo.database.DatabaseDefinitions.DatabaseName;
import org.junit.Before;
import org.junit.Test;

/**
 * The database's rules on a small in-memory database: euro prices of 10, 20, 30 and 40 and shares
 * of 500, with euro to franc rates from 2020-01-15 (1.1) and 2020-02-10 (1.2).
 */
public class DatabaseTest
{
    /**
     * The counter makes each test's database URL unique, so every test starts from only the rows
     * inserted in load.
     */
    private static int databases;
    private Database db;

    @Before
    public void load() throws SQLException
    {
        String url = "jdbc:h2:mem:database" + (++databases);
        // The Database is created before the inserts, because the inserts use its series_value and
        // exchange_rate tables on the same URL.
        db = new Database(url);
        try (Connection c = DriverManager.getConnection(url);
             PreparedStatement value = c.prepareStatement("INSERT INTO series_value VALUES ('X', ?, ?, ?, ?)");
             PreparedStatement rate = c.prepareStatement("INSERT INTO exchange_rate VALUES ('EUR', 'CHF', ?, ?)"))
        {
            // Each row holds a series name, a date, a value and a currency. The shares row has a
            // null currency because it is a count, not money.
            Object[][] rows = {{"PriceAdjusted", "2020-01-10", 10, "EUR"}, {"PriceAdjusted", "2020-01-20", 20, "EUR"},
                               {"PriceAdjusted", "2020-02-10", 30, "EUR"}, {"PriceAdjusted", "2021-01-20", 40, "EUR"},
                               {"SharesOutstanding", "2020-01-10", 500, null}};
            for (Object[] row : rows)
            {
                value.setString(1, (String) row[0]);
                value.setDate(2, java.sql.Date.valueOf((String) row[1]));
                // The cast to Integer unboxes the value, which is then widened to the double the
                // column takes.
                value.setDouble(3, (Integer) row[2]);
                value.setString(4, (String) row[3]);
                value.executeUpdate();
            }
            rate.setDate(1, java.sql.Date.valueOf("2020-01-15"));
            rate.setDouble(2, 1.1);
            rate.executeUpdate();
            rate.setDate(1, java.sql.Date.valueOf("2020-02-10"));
            rate.setDouble(2, 1.2);
            rate.executeUpdate();
        }
    }

    private static String text(DatabaseData data)
    {
        StringBuilder text = new StringBuilder();
        for (DatabaseDataPair p : data.getFinancials())
        {
            // %tF prints the date as year-month-day, and each value gets two decimals so whole
            // sums compare as exact text.
            text.append(String.format("%tF=%.2f ", p.getDate(), p.getValueDouble()));
        }
        return text.toString();
    }

    @Test
    public void moneyIsConvertedAtTheLatestRateOnOrBeforeItsDate()
    {
        MarketSymbol symbol = new MarketSymbol("X");
        DatabaseData stored = db.getData(symbol, DatabaseName.PriceAdjusted);
        assertEquals("2020-01-10=10.00 2020-01-20=20.00 2020-02-10=30.00 2021-01-20=40.00 ", text(stored));
        assertEquals("EUR", stored.getCurrency().getCurrencyCode());

        symbol.setCurrency("CHF");
        // 2020-01-10 comes before the first rate and is left out
        DatabaseData converted = db.getData(symbol, DatabaseName.PriceAdjusted);
        // 2020-01-20 uses the 1.1 rate from 2020-01-15, giving 20 × 1.1 = 22. 2020-02-10 falls on
        // the day of the 1.2 rate, giving 30 × 1.2 = 36. 2021-01-20 still uses 1.2, giving 48.
        assertEquals("2020-01-20=22.00 2020-02-10=36.00 2021-01-20=48.00 ", text(converted));
        assertEquals("CHF", converted.getCurrency().getCurrencyCode());
        DatabaseData shares = db.getData(symbol, DatabaseName.SharesOutstanding);
        // Shares carry no currency and are not converted, so the 2020-01-10 value stays even
        // though it comes before the first rate.
        assertEquals("2020-01-10=500.00 ", text(shares));
        assertNull(shares.getCurrency());

        symbol.setCurrency("USD");
        // There are no EUR to USD rates, so no price can be converted and the result is empty.
        assertTrue(db.getData(symbol, DatabaseName.PriceAdjusted).isEmpty());
    }

    @Test
    public void averageCoversTheYearUpToEachDate()
    {
        DatabaseData dates = new DatabaseData();
        List<DatabaseDataPair> pairs = dates.getFinancials();
        for (String date : new String[] {"2019-01-01", "2020-01-20", "2021-01-20"})
        {
            // Only the dates matter here; the 0.0 values are placeholders for the dates to average
            // at.
            pairs.add(new DatabaseDataPair(java.sql.Date.valueOf(date), 0.0));
        }
        // 2020-01-20 itself counts for the first year and not for the next
        assertEquals("2020-01-20=15.00 2021-01-20=35.00 ", text(db.getData(new MarketSymbol("X"), DatabaseName.PriceAdjusted, dates)));
    }

    @Test
    public void startDateKeepsValuesOnOrAfterIt()
    {
        db.setStartDate(java.sql.Date.valueOf("2020-01-20"));
        // The start date is inclusive, so only 2020-01-10 is dropped.
        assertEquals("2020-01-20=20.00 2020-02-10=30.00 2021-01-20=40.00 ", text(db.getData(new MarketSymbol("X"), DatabaseName.PriceAdjusted)));
    }
}
