package org.dalbevo.analysiscontroller;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.dalbevo.database.Database;
import org.dalbevo.database.DatabaseDataPair;
import org.dalbevo.database.MarketSymbol;
import org.openide.util.Lookup;

/**
 * The start: finds the registered analysis functions, runs one on a symbol and prints the series
 * it hands back, in place of the charts of the desktop program.
 * <p>
 * Arguments: [FT symbol, function name]; without them the functions are listed. The system
 * property analysis.db gives the JDBC URL of the database (default jdbc:h2:./analysis).
 */
public class AnalysisController
{
    public static void main(String[] args) throws SQLException
    {
        if (args.length < 2)
        {
            listFunctions();
            return;
        }
        AnalysisFunction function = findFunction(args[1]);
        if (function == null)
        {
            System.out.println("Unknown function: " + args[1]);
            listFunctions();
            System.exit(1);
        }
        Database db = new Database(System.getProperty("analysis.db", "jdbc:h2:./analysis"));
        List<AnalysisGraphData> data = new ArrayList<>();
        function.function(data, db, new MarketSymbol(args[0]));
        for (AnalysisGraphData d : data)
        {
            System.out.println("== " + d.getLabel() + " (" + d.getSymbol().getFTSymbol() + ") " + d.getPlotOption()
                               + " hold=" + d.isHold() + " normalized=" + d.isNormalized() + " trend=" + d.isTrend()
                               + " canSetAlert=" + d.isCanSetAlert() + " currency=" + d.getData().getCurrency());
            for (DatabaseDataPair p : d.getData().getFinancials())
            {
                System.out.println(String.format("%tF %.4f", p.getDate(), p.getValueDouble()));
            }
        }
    }

    /**
     * The functions registered in META-INF/services, as the lookup finds them.
     */
    public static Collection<? extends AnalysisFunction> getFunctions()
    {
        return Lookup.getDefault().lookupAll(AnalysisFunction.class);
    }

    /**
     * The registered function of that name, or null.
     */
    public static AnalysisFunction findFunction(String name)
    {
        for (AnalysisFunction f : getFunctions())
        {
            if (f.getName().equals(name))
            {
                return f;
            }
        }
        return null;
    }

    private static void listFunctions()
    {
        for (AnalysisFunction.Group group : AnalysisFunction.Group.values())
        {
            System.out.println(group);
            for (AnalysisFunction f : getFunctions())
            {
                if (f.getGroup() == group)
                {
                    System.out.println("  " + f.getName());
                }
            }
        }
    }
}
