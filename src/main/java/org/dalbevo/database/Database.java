package org.dalbevo.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;

/**
 * The financial series of all symbols, in an H2 database whose schema (schema.sql beside this
 * class) is created where absent.
 */
public class Database
{
    /**
     * A symbol's series from the start date on, ascending. With ?1 set, each money value is
     * multiplied by the latest rate into ?1 dated on or before it; without such a rate it is NULL.
     */
    private static final String SELECT_SERIES =
        "SELECT v.value_date, v.amount * CASE WHEN v.currency IS NULL OR v.currency = COALESCE(?1, v.currency) THEN 1 "
        + "ELSE (SELECT r.rate FROM exchange_rate r WHERE r.from_currency = v.currency AND r.to_currency = ?1 "
        + "AND r.rate_date <= v.value_date ORDER BY r.rate_date DESC LIMIT 1) END, v.currency "
        + "FROM series_value v WHERE v.symbol = ?2 AND v.series_name = ?3 AND v.value_date >= COALESCE(?4, v.value_date) "
        + "ORDER BY v.value_date";

    private final Connection connection;
    private java.sql.Date startDate;

    /**
     * Opens the database at a JDBC URL, e.g. jdbc:h2:./analysis, and creates its tables where
     * absent.
     */
    public Database(String url) throws SQLException
    {
        connection = DriverManager.getConnection(url);
        try (Statement st = connection.createStatement())
        {
            st.execute("RUNSCRIPT FROM 'classpath:/org/dalbevo/database/schema.sql'");
        }
    }

    /**
     * Later queries return only values dated on or after this date.
     */
    public void setStartDate(java.sql.Date startDate)
    {
        this.startDate = startDate;
    }

    /**
     * The series of a symbol, in the symbol's currency where one is set; a money value without a
     * rate on or before its date is left out.
     */
    public DatabaseData getData(MarketSymbol symbol, DatabaseDefinitions.DatabaseName name)
    {
        List<DatabaseDataPair> pairs = new ArrayList<>();
        String code = null;
        try (PreparedStatement st = connection.prepareStatement(SELECT_SERIES))
        {
            st.setString(1, symbol.getCurrency());
            st.setString(2, symbol.getFTSymbol());
            st.setString(3, name.name());
            st.setDate(4, startDate);
            try (ResultSet rs = st.executeQuery())
            {
                while (rs.next())
                {
                    double value = rs.getDouble(2);
                    if (!rs.wasNull())
                    {
                        pairs.add(new DatabaseDataPair(rs.getDate(1), value));
                    }
                    if (rs.getString(3) != null)
                    {
                        code = symbol.getCurrency() != null ? symbol.getCurrency() : rs.getString(3);
                    }
                }
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Cannot load " + name + " of " + symbol.getFTSymbol(), e);
        }
        DatabaseData data = new DatabaseData(code == null ? null : Currency.getInstance(code));
        data.getFinancials().addAll(pairs);
        return data;
    }

    /**
     * For each date of dates, the mean of the series' values dated in the year up to and including
     * it; a date without values is left out.
     */
    public DatabaseData getData(MarketSymbol symbol, DatabaseDefinitions.DatabaseName name, DatabaseData dates)
    {
        DatabaseData series = getData(symbol, name);
        DatabaseData averages = new DatabaseData(series.getCurrency());
        for (DatabaseDataPair d : dates.getFinancials())
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(d.getDate());
            cal.add(Calendar.YEAR, -1);
            Date yearBefore = cal.getTime();
            double sum = 0.0;
            int count = 0;
            for (DatabaseDataPair p : series.getFinancials())
            {
                if (p.getDate().after(yearBefore) && !p.getDate().after(d.getDate()))
                {
                    sum += p.getValueDouble();
                    count++;
                }
            }
            if (count > 0)
            {
                averages.getFinancials().add(new DatabaseDataPair(d.getDate(), sum / count));
            }
        }
        return averages;
    }
}
