/*
 * Holds one series that an analysis function hands back, together with how it is to be plotted.
 * The data, label, symbol and line style are fixed when the object is built. The four display
 * flags start false, and the function sets them afterwards through the setProperty methods.
 * AnalysisController.main reads every field back when it prints the series.
 */
package org.dalbevo.analysiscontroller;

import org.dalbevo.database.DatabaseData;
import org.dalbevo.database.MarketSymbol;

/**
 * One chart series an analysis function hands back, with how it is to be plotted.
 */
public class AnalysisGraphData
{
    /**
     * Line styles of a plotted series.
     */
    public enum PlotOptions
    {
        SOLID_LINE,
        SOLID_LINE_CHANGE_COLOR,
        SOLID_LINE_DOTTED,
        SOLID_LINE_DOTTED_CHANGE_COLOR,
        DASHED_LINE
    }

    /**
     * The constructor keeps the caller's series object itself, so later changes to its pairs show
     * through getData.
     */
    private final DatabaseData data;
    private final String label;
    private final MarketSymbol symbol;
    private final PlotOptions plotOption;
    /**
     * Each flag stays false until its setter runs; main prints them as hold=, normalized=, trend=
     * and canSetAlert=.
     */
    private boolean hold;
    private boolean normalized;
    private boolean trend;
    private boolean canSetAlert;

    public AnalysisGraphData(DatabaseData data, String label, MarketSymbol symbol, PlotOptions plotOption)
    {
        this.data = data;
        this.label = label;
        this.symbol = symbol;
        this.plotOption = plotOption;
    }

    public DatabaseData getData()
    {
        return data;
    }

    public String getLabel()
    {
        return label;
    }

    public MarketSymbol getSymbol()
    {
        return symbol;
    }

    public PlotOptions getPlotOption()
    {
        return plotOption;
    }

    /**
     * True when the series is drawn into the plot of the series before it.
     */
    public boolean isHold()
    {
        return hold;
    }

    public void setPropertyHold(boolean hold)
    {
        this.hold = hold;
    }

    public boolean isNormalized()
    {
        return normalized;
    }

    public void setPropertyNormalized(boolean normalized)
    {
        this.normalized = normalized;
    }

    public boolean isTrend()
    {
        return trend;
    }

    public void setPropertyIsTrend(boolean trend)
    {
        this.trend = trend;
    }

    public boolean isCanSetAlert()
    {
        return canSetAlert;
    }

    public void setPropertyCanSetAlert(boolean canSetAlert)
    {
        this.canSetAlert = canSetAlert;
    }
}
