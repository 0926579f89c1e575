/*
 * Projects a symbol's price from fitted trends once income, P/E, adjusted price and shares
 * outstanding are all found. It fits polynomials to price, income and P/E with orders read from
 * module preferences, and extends each fit by the configured number of years. The income trend is
 * divided by the newest share count to give income per share. Multiplying that by the fitted P/E
 * trend and by a constant 15 gives two projected price lines, drawn after the price and P/E
 * entries.
 */
package org.dalbevo.analysisfunctionsdefault;

import java.io.Serializable;
import java.util.List;
import java.util.prefs.Preferences;

import org.apache.commons.math3.analysis.polynomials.PolynomialFunction;
import org.openide.util.NbPreferences;
import org.dalbevo.analysiscontroller.AnalysisFunction;
import org.dalbevo.analysiscontroller.AnalysisGraphData;
import org.dalbevo.analysisutil.AnalysisUtilMath;
import org.dalbevo.database.Database;
import org.dalbevo.database.DatabaseData;
import org.dalbevo.database.DatabaseDefinitions;
import org.dalbevo.database.MarketSymbol;
import org.dalbevo.optionspanel.GeneralSettingsPanel;
import org.dalbevo.statusbar.NotifyStatusbar;

public class ProjectPriceOnEarnings implements AnalysisFunction, Serializable
{
    private static final long serialVersionUID = 2402442378598099696L;

    @Override
    public String getName()
    {
        return "Project Price based on historical Earnings and P/E Ratios";
    }

    /**
     * 1. Interpolate income historical data 
     * 2. Interpolate PE ratio
     * 3. Generate projected price based on both forecasts (extend income)
     * 4. Generate projected price based on a P/E ratio of 15
     */
    @Override
    public void function(List<AnalysisGraphData> data, Database db, MarketSymbol symbol)
    {
        // Load stock data from database
        DatabaseData income = db.getData(symbol, DatabaseDefinitions.DatabaseName.Income);
        // Each of the four required series ends the method at once when empty, and all four checks
        // come before anything is added, so one missing series leaves the graph list unchanged.
        if (income.isEmpty())
        {
            NotifyStatusbar.displayText("No EPS available available.");
            return;
        }

        // get PE data
        DatabaseData pe = db.getData(symbol, DatabaseDefinitions.DatabaseName.PE);
        if (pe.isEmpty())
        {
            NotifyStatusbar.displayText("No PE information available.");
            return;
        }
        
        // get price
        DatabaseData price = db.getData(symbol, DatabaseDefinitions.DatabaseName.PriceAdjusted);
        if (price.isEmpty())
        {
            NotifyStatusbar.displayText("No price information available.");
            return;
        }

        DatabaseData shares = db.getData(symbol, DatabaseDefinitions.DatabaseName.SharesOutstanding);
        if (shares.isEmpty())
        {
            NotifyStatusbar.displayText("No shares outstanding information available.");
            return;
        }

        // order of fitting lines
        Preferences pref = NbPreferences.forModule(GeneralSettingsPanel.class);
        // Settings are stored as strings, each defaulting to 3 and trimmed before parsing; a
        // non-numeric stored value makes Integer.parseInt throw NumberFormatException before any
        // entry is added.
        int priceOrder = Integer.parseInt(pref.get("analysisOrderPrice", "3").trim());
        int peOrder = Integer.parseInt(pref.get("analysisOrderPE", "3").trim());
        int yearsToProject = Integer.parseInt(pref.get("analysisYearsToProject", "3").trim());

        // price adjusted
        AnalysisGraphData obPrice = new AnalysisGraphData(price, "Price Adjusted [¤]", symbol, AnalysisGraphData.PlotOptions.SOLID_LINE);
        // Only the actual price entry is marked as able to carry an alert; the fitted and
        // projected entries never are.
        obPrice.setPropertyCanSetAlert(true);
        data.add(obPrice);
        
        // fit polynome
        PolynomialFunction pPrice = AnalysisUtilMath.polyFit(price, priceOrder);
        // evaluate price
        DatabaseData fcPrice = AnalysisUtilMath.evalPoly(price, pPrice, yearsToProject);
        // evalPoly receives the original series, the fitted polynomial and the year count, and the
        // result is drawn dashed and flagged both as hold and as a trend.
        AnalysisGraphData obPriceFitted = new AnalysisGraphData(fcPrice, "Price", symbol, AnalysisGraphData.PlotOptions.DASHED_LINE);
        obPriceFitted.setPropertyHold(true);
        obPriceFitted.setPropertyIsTrend(true);
        data.add(obPriceFitted);

        // fit polynome
        PolynomialFunction pIncome = AnalysisUtilMath.polyFit(income, priceOrder);
        // evaluate income
        DatabaseData fcIncome = AnalysisUtilMath.evalPoly(income, pIncome, yearsToProject);

        // show pe
        AnalysisGraphData obPE = new AnalysisGraphData(pe, "P/E (last " + String.format("%.2f", pe.getNewestDataItem().getValueDouble()) + ")", symbol,
                                                       AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
        // The label embeds the newest P/E value with two decimals, read from a series already
        // known to be non-empty.
        obPE.setPropertyHold(true);
        obPE.setPropertyNormalized(true);
        data.add(obPE);

        // The P/E fit uses its own order setting, while the income fit above reuses the price
        // order.
        PolynomialFunction pPE = AnalysisUtilMath.polyFit(pe, peOrder);
        // evaluate pe

        DatabaseData fcPE = AnalysisUtilMath.evalPoly(pe, pPE, yearsToProject);
        AnalysisGraphData obPEFitted = new AnalysisGraphData(fcPE, "P/E", symbol, AnalysisGraphData.PlotOptions.DASHED_LINE);
        obPEFitted.setPropertyHold(true);
        obPEFitted.setPropertyNormalized(true);
        obPEFitted.setPropertyIsTrend(true);
        data.add(obPEFitted);

        // latest shares outstanding
        Double latestSharesOutstanding = shares.getNewestDataItem().getValueDouble();

        // projectedIncome/share

        DatabaseData result1 = AnalysisUtilMath.divideByConstant(fcIncome, latestSharesOutstanding);
        // result1 is fitted income divided by the newest share count, i.e. income per share:
        // income of 1,000,000 over 500,000 shares gives 2.0, and where the fitted P/E is 12 this
        // product gives 24.0.
        DatabaseData result2 = AnalysisUtilMath.multiply(result1, fcPE);
        // With the fixed P/E of 15, the same 2.0 per share gives 30.0.
        DatabaseData result3 = AnalysisUtilMath.multiplyWithConstant(result1, 15.0);

        // The currency code comes from the income series, so both projected price labels name the
        // currency that series reports.
        String code = income.getCurrency().getCurrencyCode();
        // Add projected price
        AnalysisGraphData projectedPrice = new AnalysisGraphData(result2, "Price Proj. [" + code + "]", symbol,
                                                                 AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
        projectedPrice.setPropertyHold(true);
        data.add(projectedPrice);

        // Add P/E ratio of 15
        AnalysisGraphData projectedPriceAt15 = new AnalysisGraphData(result3, "Price Proj. with P/E 15 [" + code + "]", symbol,
                                                                     AnalysisGraphData.PlotOptions.DASHED_LINE);
        projectedPriceAt15.setPropertyHold(true);
        data.add(projectedPriceAt15);
    }

    /**
     * Always throws UnsupportedOperationException; this function has no settings to configure.
     */
    @Override
    public void configureFunction()
    {
        // Nothing to configure for this demo
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Group getGroup()
    {
        // Placed in the projections group, while the other functions shown sit in quick
        // financials.
        return Group.PROJECTIONS;
    }
}
