package org.dalbevo.analysisfunctionsdefault;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.dalbevo.analysiscontroller.AnalysisFunction;
import org.dalbevo.analysiscontroller.AnalysisGraphData;
import org.dalbevo.analysisutil.AnalysisUtilFilter;
import org.dalbevo.analysisutil.AnalysisUtilMath;
import org.dalbevo.database.Database;
import org.dalbevo.database.DatabaseData;
import org.dalbevo.database.DatabaseDataPair;
import org.dalbevo.database.DatabaseDefinitions;
import org.dalbevo.database.MarketSymbol;
import org.dalbevo.statusbar.NotifyStatusbar;
import org.dalbevo.statusbar.OutputWindow;

/**
 * Check if Stock Splitted
 */
public class CheckForStockSplitsPlotDebug implements AnalysisFunction
{
    /**
     * This functions returns the date of the split. Null means no split found
     *
     * @param seriesSplitRatioPrice
     * @param splitDate
     * @param sharesSplitRatio the ratio this split should have
     * @return
     */
    private Date getSplitDate(DatabaseData seriesSplitRatioPrice, Date splitDate, CheckSplitsDefinitions.SplitRatio sharesSplitRatio)
    {
        // find the price split
        // The search window starts one year before the shares split
        Calendar cal = Calendar.getInstance();
        // The window runs from 12 months before the shares split to 5 years and 1 month after it:
        // the cursor moves back 12 months, then forward 6 years and 1 month.
        cal.setTime(splitDate);
        cal.add(Calendar.MONTH, -12);
        Date startDate = cal.getTime();
        cal.add(Calendar.YEAR, 6);
        cal.add(Calendar.MONTH, 1);
        Date endDate = cal.getTime();

        for (DatabaseDataPair p : seriesSplitRatioPrice.getFinancials())
        {
            Date date = p.getDate();
            // Both bounds are exclusive, so an entry exactly on either edge is ignored.
            if (date.after(startDate) && date.before(endDate))
            {
                // found a price split ratio which is within the search window
                CheckSplitsDefinitions.SplitRatio splitRatio = CheckSplitsDefinitions.getSplitRatio(p.getValueDouble(), 15.0);
                // The first entry in series order whose ratio matches the shares ratio within 15
                // percent is returned; e.g. for 2:1 the value must lie strictly between 1.7 and
                // 2.3.
                if (splitRatio == sharesSplitRatio)
                {
                    OutputWindow.println("Price Split: \t\t" + splitRatio.toString() + "(" + String.format("%.2f", p.getValueDouble()) + " / "
                                         + date.toString() + ")");
                    // the date refers to the date of when the price was split,
                    // so basically value(x) = value(x-1) / splitratio
                    return date;
                }
            }
        }

        // Null when no entry inside the window yields the same ratio, including for an empty
        // series.
        return null;
    }

    /**
     * Adjust share structure in the past
     *
     * @param seriesShares
     * @param splitDate
     * @param ratioShares
     */
    private void adjustShares(DatabaseData seriesShares, Date splitDate, CheckSplitsDefinitions.SplitRatio ratioShares)
    {
        Iterator<DatabaseDataPair> iterator = seriesShares.getFinancials().iterator();
        while (iterator.hasNext())
        {
            DatabaseDataPair p = iterator.next();
            Double value = p.getValueDouble();
            // Only entries strictly before the split date are scaled, in place; e.g. a 2:1 split
            // turns 500 into 1000, while the entry dated on the split keeps its value. A second
            // call for another split compounds onto earlier entries.
            if (p.getDate().before(splitDate))
            {
                value = value * ratioShares.getValue();
                p.setValueDouble(value);
            }
        }
    }

    /**
     * True when a value lies within 20 percent of the split ratio in the week either side of
     * splitDatePrice, both bounds exclusive; e.g. for 3:1 it must lie strictly between 2.4 and
     * 3.6.
     */
    private boolean checkIfSplit(DatabaseData seriesRatioDividedPrice, Date splitDatePrice, CheckSplitsDefinitions.SplitRatio sharesSplitRatio)
    {
        // check if date is within one week of split date
        Calendar cal = Calendar.getInstance();
        cal.setTime(splitDatePrice);
        cal.add(Calendar.WEEK_OF_YEAR, -1);
        Date startDate = cal.getTime();
        cal.add(Calendar.WEEK_OF_YEAR, 2);
        Date endDate = cal.getTime();

        for (DatabaseDataPair p : seriesRatioDividedPrice.getFinancials())
        {
            Date date = p.getDate();
            Double ratio = p.getValueDouble();

            // check if ratio is within +- x% range
            if (date.after(startDate) && date.before(endDate))
            {
                if (sharesSplitRatio.getLowerLimit(20.0) < ratio && sharesSplitRatio.getUpperLimit(20.0) > ratio)
                {
                    OutputWindow.println("Price Split Divided:\t" + String.format("%.2f", ratio) + " / " + date.toString());
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public String getName()
    {
        return "Check For Stock Splits - Plot Debug";
    }

    @Override
    public Group getGroup()
    {
        return Group.QUICK_FINANCIALS;
    }

    @Override
    public void function(List<AnalysisGraphData> data, Database db, MarketSymbol Symbol)
    {
        // Get data (limit database time frame to 20 years)
        Calendar cal = Calendar.getInstance();
        // The start date is set on db before any query, so all three series below cover only the
        // last 20 years from now.
        cal.add(Calendar.YEAR, -20);
        db.setStartDate(new java.sql.Date(cal.getTime().getTime()));
        DatabaseData seriesShares = db.getData(Symbol, DatabaseDefinitions.DatabaseName.SharesOutstanding);
        // A missing series is only reported; the calculations below still run on the empty data.
        if (seriesShares.isEmpty())
        {
            NotifyStatusbar.displayText("No Shares Outstanding");
        }
        DatabaseData seriesPriceAdjusted = db.getData(Symbol, DatabaseDefinitions.DatabaseName.PriceAdjusted);
        if (seriesPriceAdjusted.isEmpty())
        {
            NotifyStatusbar.displayText("No Adjusted Price");
        }
        DatabaseData seriesPriceUnadjusted = db.getData(Symbol, DatabaseDefinitions.DatabaseName.PriceUnadjusted);
        if (seriesPriceUnadjusted.isEmpty())
        {
            NotifyStatusbar.displayText("No Unadjusted Price");
        }
        // Shares: y(x-1) / y(x)
        DatabaseData seriesSplitRatioShares = AnalysisUtilMath.divideNext(seriesShares);
        // Divide unadjusted price by adjusted price
        DatabaseData seriesDividedPrices = AnalysisUtilMath.divide(seriesPriceUnadjusted, seriesPriceAdjusted);
        // Filter divided prices
        DatabaseData seriesDividedPricesFiltered = AnalysisUtilFilter.filterTotalVariationDenoising(seriesDividedPrices, 0.8);
        // Devide Next Ratio Divided Price: y(x-1) / y(x)
        DatabaseData seriesDividedPricesFilteredNext = AnalysisUtilMath.divideNext(seriesDividedPricesFiltered);
        // Devide Next Price: y(x-1) / y(x)
        DatabaseData seriesPriceUnadjustedNext = AnalysisUtilMath.divideNext(seriesPriceUnadjusted);
        // Invert division: x / y(x)
        DatabaseData seriesRatioDividedPrice = AnalysisUtilMath.invert(seriesDividedPricesFilteredNext);
        // Invert price division: x / y(x)
        DatabaseData seriesRatioPrice = AnalysisUtilMath.invert(seriesPriceUnadjustedNext);
        // clone series shares so we can start adopting it
        DatabaseData seriesSharesAdjusted = new DatabaseData();
        // adjustShares writes into this series, leaving seriesShares as loaded.
        seriesSharesAdjusted.copy(seriesShares);


        // output debug information
        OutputWindow.println("+++ " + Symbol.getFTSymbol() + " +++ ");
        // search for shares splitted
        Iterator<DatabaseDataPair> iterator = seriesSplitRatioShares.getFinancials().iterator();
        while (iterator.hasNext())
        {
            DatabaseDataPair p = iterator.next();

            // came from Shares, so adjust share structure, use constant tolerance of +- 15 percent
            CheckSplitsDefinitions.SplitRatio ratioShares = CheckSplitsDefinitions.getSplitRatio(p.getValueDouble(), 15.0);
            // Null for most entries, where shares did not jump by a listed ratio; e.g. a value of
            // 2.1 gives 2:1.
            if (ratioShares != null)
            {
                OutputWindow.println("Shares Split: \t\t" + ratioShares.toString() + "(" + String.format("%.2f", p.getValueDouble()) + " / "
                                     + p.getDate().toString() + ")");
                // A shares jump counts as a split only if the price ratio series shows the same
                // ratio within the search window around it.
                Date splitDatePrice = getSplitDate(seriesRatioDividedPrice, p.getDate(), ratioShares);
                // Shares are scaled before the shares split date, not before the price split date
                // found above.
                if (splitDatePrice != null)
                {
                    // set shares
                    adjustShares(seriesSharesAdjusted, p.getDate(), ratioShares);
                    OutputWindow.println("SUCCESS! Split before: " + p.getDate().toString());
                }
            }
        }

        // Plot x / Divided Price, which is equal to NwInvert(Next(Divided P))
        AnalysisGraphData dRatioDividedPrice = 
                new AnalysisGraphData(seriesRatioDividedPrice, "Divided Next Price Filtered", 
                                      Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE);
        // Hold is set only if some series is already in data, so the first series here opens a new
        // plot when the list was empty.
        if (!data.isEmpty())
        {
            dRatioDividedPrice.setPropertyHold(true);
        }
        data.add(dRatioDividedPrice);
        
        // Plot filtered divided prices
        AnalysisGraphData dDividedPricesFiltered = 
                new AnalysisGraphData(seriesDividedPricesFiltered, "Divided Price Filtered", 
                                      Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_CHANGE_COLOR);
        // data holds at least dRatioDividedPrice by now, so this and the later series are always
        // held.
        if (!data.isEmpty())
        {
            dDividedPricesFiltered.setPropertyHold(true);
        }
        data.add(dDividedPricesFiltered);
        
        // Plot Divided Shares
        AnalysisGraphData dSplitRatioShares = 
                new AnalysisGraphData(seriesSplitRatioShares, "Split Ratio Shares", 
                                      Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
        if (!data.isEmpty())
        {
            dSplitRatioShares.setPropertyHold(true);
        }
        data.add(dSplitRatioShares);

        // DEBUG
        AnalysisGraphData dDividedPrices = 
                new AnalysisGraphData(seriesDividedPrices, "Divided Price", 
                                      Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_CHANGE_COLOR);
        if (!data.isEmpty())
        {
            dDividedPrices.setPropertyHold(true);
        }
        data.add(dDividedPrices);
    }

    @Override
    public void configureFunction()
    {
        // Nothing to configure for this analysis function
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
