/*
 * Runs each analysis function in-process, found by name through AnalysisController.findFunction.
 * Each run gets its own in-memory H2 database loaded from the example script. The tests check the
 * returned series (values, sizes, labels, and the hold and normalized flags) and the text left on
 * the status line.
 */
package org.dalbevo.analysisfunctionsdefault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;

import org.dalbevo.analysiscontroller.AnalysisController;
import org.dalbevo.analysiscontroller.AnalysisGraphData;
import org.dalbevo.database.Database;
import org.dalbevo.database.DatabaseDataPair;
import org.dalbevo.database.MarketSymbol;
import org.dalbevo.optionspanel.GeneralSettingsPanel;
import org.junit.Test;
import org.openide.awt.StatusDisplayer;
import org.openide.util.NbPreferences;

/**
 * Each function, found by its name as the start finds it, on the README's example data
 * (example/acme.sql) in an in-memory database.
 */
public class AnalysisFunctionsTest
{
    /**
     * Incremented before use, so each run gets a distinct database name, starting at functions1,
     * and no data is shared between runs.
     */
    private static int databases;

    private static List<AnalysisGraphData> run(String function, String symbol) throws SQLException
    {
        String url = "jdbc:h2:mem:functions" + (++databases);
        // The Database is opened first, so its open connection keeps the named in-memory database
        // alive with its schema. Only then does the second, short-lived connection load the
        // script's rows into it.
        Database db = new Database(url);
        try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement())
        {
            st.execute("RUNSCRIPT FROM 'example/acme.sql'");
        }
        List<AnalysisGraphData> data = new ArrayList<>();
        // findFunction returns null for an unknown name, so a misspelled name fails here with a
        // NullPointerException.
        AnalysisController.findFunction(function).function(data, db, new MarketSymbol(symbol));
        return data;
    }

    private static LocalDate day(Date date)
    {
        // Goes through java.sql.Date to compare by calendar day in the default time zone, dropping
        // the time of day.
        return new java.sql.Date(date.getTime()).toLocalDate();
    }

    /**
     * Label, hold and normalized flag of each series.
     */
    private static String describe(List<AnalysisGraphData> data)
    {
        StringBuilder text = new StringBuilder();
        for (AnalysisGraphData d : data)
        {
            // Builds text such as "Income [¤] held normalized; " for each series, in list order.
            text.append(d.getLabel()).append(d.isHold() ? " held" : "").append(d.isNormalized() ? " normalized" : "").append("; ");
        }
        return text.toString();
    }

    @Test
    public void currencyConversionMultipliesByTheRateOfEachDate() throws SQLException
    {
        List<AnalysisGraphData> data = run("Check Currency Conversion", "ACME:NSQ");
        assertEquals(2, data.size());
        List<DatabaseDataPair> usd = data.get(0).getData().getFinancials();
        List<DatabaseDataPair> chf = data.get(1).getData().getFinancials();
        assertEquals(400, chf.size());
        for (int i = 0; i < usd.size(); i++)
        {
            // The example's rate into CHF is taken as 0.9 for dates more than 100 days back and
            // 0.8 after. Pairing the two series by index assumes they share dates and order.
            double rate = day(usd.get(i).getDate()).isBefore(LocalDate.now().minusDays(100)) ? 0.9 : 0.8;
            assertEquals(usd.get(i).getValueDouble() * rate, chf.get(i).getValueDouble(), 1e-9);
        }
        assertTrue(data.get(1).isHold());
        assertEquals("CHF", data.get(1).getData().getCurrency().getCurrencyCode());
    }

    @Test
    public void priceAverageIsTheMeanOfTheYearUpToEachIncomeDate() throws SQLException
    {
        AnalysisGraphData average = run("Check Price Average Calculation", "ACME:NSQ").get(2);
        assertEquals("Price Yearly Average [¤]", average.getLabel());
        // only the two newest income dates have prices in their year
        assertEquals(2, average.getData().getFinancials().size());
        for (DatabaseDataPair p : average.getData().getFinancials())
        {
            double sum = 0.0;
            int count = 0;
            // Rebuilds the expected mean from the example prices, 100 - x/10 on the day x days
            // back, over the window getData uses: after one year before the date, up to and
            // including it.
            for (int x = 0; x < 400; x++)
            {
                LocalDate date = LocalDate.now().minusDays(x);
                if (date.isAfter(day(p.getDate()).minusYears(1)) && !date.isAfter(day(p.getDate())))
                {
                    sum += 100 - x / 10.0;
                    count++;
                }
            }
            assertEquals(sum / count, p.getValueDouble(), 1e-9);
        }
    }

    private static void assertProjection(int years) throws SQLException
    {
        List<AnalysisGraphData> data = run("Project Price based on historical Earnings and P/E Ratios", "ACME:NSQ");
        assertEquals(6, data.size());
        // income 1,000,000 + 100,000 t and P/E 10 + 0.5 t, t years since the first of ten yearly
        // values (leap days move t a little); 1000 shares at the newest date
        double t = 9 + years;
        double incomePerShare = (1000000 + 100000 * t) / 1000;
        DatabaseDataPair projected = data.get(4).getData().getNewestDataItem();
        DatabaseDataPair projectedAt15 = data.get(5).getData().getNewestDataItem();
        assertEquals(LocalDate.now().plusYears(years), day(projected.getDate()));
        assertEquals(incomePerShare * (10 + 0.5 * t), projected.getValueDouble(), incomePerShare * (10 + 0.5 * t) * 1e-3);
        assertEquals(incomePerShare * 15, projectedAt15.getValueDouble(), incomePerShare * 15 * 1e-3);
        assertEquals("Price Proj. [USD]", data.get(4).getLabel());
    }

    @Test
    public void projectionFollowsFittedIncomeAndPEForTheSetYears() throws SQLException
    {
        assertProjection(3);
        // Writing 5 to the setting must change the next projection. The finally block removes it
        // so later tests run without it.
        Preferences pref = NbPreferences.forModule(GeneralSettingsPanel.class);
        pref.put("analysisYearsToProject", "5");
        try
        {
            assertProjection(5);
        }
        finally
        {
            pref.remove("analysisYearsToProject");
        }
    }

    @Test
    public void showIncomeFcfSharesNormalizesAfterTheFirst() throws SQLException
    {
        List<AnalysisGraphData> data = run("Show Income, FCF, Revenue and Shares Outstanding", "ACME:NSQ");
        assertEquals("FCF [¤]; Income [¤] held normalized; Revenue [¤] held normalized; ", describe(data));
        // Besides the three series, the run must leave its note about missing stock-issue data as
        // the last status text.
        assertEquals("No Stocks issues information available.", StatusDisplayer.getDefault().getStatusText());
    }

    @Test
    public void showMarginsAndRoicHoldsAfterTheFirst() throws SQLException
    {
        assertEquals("ROIC; Gross Margin held; Earnings to CAPEX held; ROE held; Operating Margin held; ",
                     describe(run("Show Margins, ROIC and Earnings To Capex Ratio", "ACME:NSQ")));
    }

    @Test
    public void showRatiosHoldsAfterTheFirst() throws SQLException
    {
        assertEquals("P/E; P/B held; Earnings to LT Debt held; ", describe(run("Show P/E, P/B and Earnings to LT Debt", "ACME:NSQ")));
    }

    @Test
    public void showSharesOutstandingReportsAMissingSeries() throws SQLException
    {
        assertEquals("Shares Unadjusted; Shares Adjusted held; ", describe(run("Show Shares Outstanding", "ACME:NSQ")));
        // NONE:XYZ has no example data, so no series come back and the status line names the
        // missing adjusted shares.
        assertTrue(run("Show Shares Outstanding", "NONE:XYZ").isEmpty());
        assertEquals("No Shares Adjusted.", StatusDisplayer.getDefault().getStatusText());
    }
}
