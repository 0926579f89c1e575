package org.dalbevo.analysisutil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleUnaryOperator;

import org.apache.commons.math3.analysis.polynomials.PolynomialFunction;
import org.apache.commons.math3.fitting.PolynomialCurveFitter;
import org.apache.commons.math3.fitting.WeightedObservedPoints;
import org.dalbevo.database.DatabaseData;
import org.dalbevo.database.DatabaseDataPair;

/**
 * Arithmetic on series. Each method returns a new series in the first input's currency and leaves
 * its inputs as they are.
 */
public class AnalysisUtilMath
{
    private static final double MILLIS_PER_YEAR = 365.25 * 24 * 60 * 60 * 1000;

    /**
     * a / b at each date both series hold.
     */
    public static DatabaseData divide(DatabaseData a, DatabaseData b)
    {
        return combine(a, b, (x, y) -> x / y);
    }

    /**
     * a * b at each date both series hold.
     */
    public static DatabaseData multiply(DatabaseData a, DatabaseData b)
    {
        return combine(a, b, (x, y) -> x * y);
    }

    /**
     * Each value over the one before it, dated at the later one; e.g. 500 then 1000 gives 2.0.
     */
    public static DatabaseData divideNext(DatabaseData series)
    {
        DatabaseData result = new DatabaseData(series.getCurrency());
        List<DatabaseDataPair> pairs = series.getFinancials();
        for (int i = 1; i < pairs.size(); i++)
        {
            result.getFinancials().add(new DatabaseDataPair(pairs.get(i).getDate(),
                                                            pairs.get(i).getValueDouble() / pairs.get(i - 1).getValueDouble()));
        }
        return result;
    }

    /**
     * 1 / value.
     */
    public static DatabaseData invert(DatabaseData series)
    {
        return map(series, v -> 1.0 / v);
    }

    public static DatabaseData divideByConstant(DatabaseData series, Double constant)
    {
        return map(series, v -> v / constant);
    }

    public static DatabaseData multiplyWithConstant(DatabaseData series, Double constant)
    {
        return map(series, v -> v * constant);
    }

    /**
     * Least-squares polynomial of the given order of the values against the time in years since
     * the series' first date.
     */
    public static PolynomialFunction polyFit(DatabaseData series, int order)
    {
        Date first = series.getFinancials().get(0).getDate();
        WeightedObservedPoints points = new WeightedObservedPoints();
        for (DatabaseDataPair p : series.getFinancials())
        {
            points.add(yearsSince(first, p.getDate()), p.getValueDouble());
        }
        return new PolynomialFunction(PolynomialCurveFitter.create(order).fit(points.toList()));
    }

    /**
     * The polynomial (from polyFit on the same series) at each date of the series, then on the
     * same day of each of the given number of years after its newest date.
     */
    public static DatabaseData evalPoly(DatabaseData series, PolynomialFunction polynomial, int years)
    {
        DatabaseData result = new DatabaseData(series.getCurrency());
        if (series.isEmpty())
        {
            return result;
        }
        Date first = series.getFinancials().get(0).getDate();
        for (DatabaseDataPair p : series.getFinancials())
        {
            result.getFinancials().add(new DatabaseDataPair(p.getDate(), polynomial.value(yearsSince(first, p.getDate()))));
        }
        for (int i = 1; i <= years; i++)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(series.getNewestDataItem().getDate());
            cal.add(Calendar.YEAR, i);
            result.getFinancials().add(new DatabaseDataPair(cal.getTime(), polynomial.value(yearsSince(first, cal.getTime()))));
        }
        return result;
    }

    private static double yearsSince(Date first, Date date)
    {
        return (date.getTime() - first.getTime()) / MILLIS_PER_YEAR;
    }

    private static DatabaseData map(DatabaseData series, DoubleUnaryOperator operator)
    {
        DatabaseData result = new DatabaseData(series.getCurrency());
        for (DatabaseDataPair p : series.getFinancials())
        {
            result.getFinancials().add(new DatabaseDataPair(p.getDate(), operator.applyAsDouble(p.getValueDouble())));
        }
        return result;
    }

    private static DatabaseData combine(DatabaseData a, DatabaseData b, DoubleBinaryOperator operator)
    {
        Map<Long, Double> valuesOfB = new HashMap<>();
        for (DatabaseDataPair p : b.getFinancials())
        {
            valuesOfB.put(p.getDate().getTime(), p.getValueDouble());
        }
        DatabaseData result = new DatabaseData(a.getCurrency());
        for (DatabaseDataPair p : a.getFinancials())
        {
            Double y = valuesOfB.get(p.getDate().getTime());
            if (y != null)
            {
                result.getFinancials().add(new DatabaseDataPair(p.getDate(), operator.applyAsDouble(p.getValueDouble(), y)));
            }
        }
        return result;
    }
}
