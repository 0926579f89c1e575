/*
 * Fetches five series for one symbol (ROIC, gross margin, earnings to capex, ROE and operating
 * margin) and appends each non-empty one to the caller's list as a labelled graph series, in that
 * fixed order. A series with no data is skipped, and a status-bar message names it instead, so one
 * call can post several messages. The list is only appended to. Entries the caller put there
 * beforehand are kept and count toward the hold checks.
 */
package org.dalbevo.analysisfunctionsdefault;

import java.io.Serializable;
import java.util.List;

import org.dalbevo.analysiscontroller.AnalysisFunction;
import org.dalbevo.analysiscontroller.AnalysisGraphData;
import org.dalbevo.database.Database;
import org.dalbevo.database.DatabaseData;
import org.dalbevo.database.DatabaseDefinitions.DatabaseName;
import org.dalbevo.database.MarketSymbol;
import org.dalbevo.statusbar.NotifyStatusbar;

public class ShowMarginsAndRoic implements AnalysisFunction, Serializable {

    private static final long serialVersionUID = -1277088374678394714L;

    public String getName() {
        return "Show Margins, ROIC and Earnings To Capex Ratio";
    }

    public Group getGroup() {
        return Group.QUICK_FINANCIALS;
    }

    /**
     * The five lookups are independent, so one empty series does not stop the rest. The lookups
     * differ only in label, plot option and whether the hold flag may be set.
     */
    public void function(List<AnalysisGraphData> data, Database db, MarketSymbol Symbol) {
        DatabaseData roic = db.getData(Symbol, DatabaseName.ROIC);
        if(roic.isEmpty()) {
            NotifyStatusbar.displayText("No ROIC information available.");
        } else {
            // ROIC uses the plain dotted option and never gets the hold flag, even if the list
            // already had entries on entry.
            AnalysisGraphData d = new AnalysisGraphData(roic, "ROIC", Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED);
            data.add(d);
        }

        DatabaseData gm = db.getData(Symbol, DatabaseName.GrossMargin);
        if(gm.isEmpty()) {
            NotifyStatusbar.displayText("No Gross Margin available.");
        } else {
            AnalysisGraphData d = new AnalysisGraphData(gm, "Gross Margin", Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
            // The flag is set whenever anything is already in the list, whether it was added above
            // or passed in by the caller. Example: with an empty list on entry and no ROIC data,
            // gross margin goes in without the flag, and earnings to capex, ROE and operating
            // margin each get it.
            if(!data.isEmpty()) {
                d.setPropertyHold(true);
            }
            data.add(d);
        }

        DatabaseData EtoC = db.getData(Symbol, DatabaseName.EarningsToCapex);
        if(EtoC.isEmpty()) {
            NotifyStatusbar.displayText("No Earnings to CAPEX available.");
        } else {
            AnalysisGraphData d = new AnalysisGraphData(EtoC, "Earnings to CAPEX", Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
            if(!data.isEmpty()) {
                d.setPropertyHold(true);
            }
            data.add(d);
        }

        DatabaseData roe = db.getData(Symbol, DatabaseName.ROE);
        if(roe.isEmpty()) {
            NotifyStatusbar.displayText("No ROE available.");
        } else {
            AnalysisGraphData d = new AnalysisGraphData(roe, "ROE", Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
            if(!data.isEmpty()) {
                d.setPropertyHold(true);
            }
            data.add(d);
        }

        DatabaseData om = db.getData(Symbol, DatabaseName.OperatingMargin);
        if(om.isEmpty()) {
            NotifyStatusbar.displayText("No Operating Margin available.");
        } else {
            AnalysisGraphData d = new AnalysisGraphData(om, "Operating Margin", Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
            if(!data.isEmpty()) {
                d.setPropertyHold(true);
            }
            data.add(d);
        }
    }

    public void configureFunction() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
