/*
 * One date with a boxed value. The date is fixed, but setValueDouble replaces the value in place,
 * which changes every series list that holds this pair.
 */
package org.dalbevo.database;

import java.util.Date;

/**
 * One dated value of a series.
 */
public class DatabaseDataPair
{
    private final Date date;
    private Double value;

    public DatabaseDataPair(Date date, Double value)
    {
        this.date = date;
        this.value = value;
    }

    public Date getDate()
    {
        return date;
    }

    public Double getValueDouble()
    {
        return value;
    }

    public void setValueDouble(Double value)
    {
        this.value = value;
    }
}
