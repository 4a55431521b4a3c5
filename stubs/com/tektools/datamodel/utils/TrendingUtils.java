// Stand-in for the host agent framework: the straight-line trend of usage over time.
package com.tektools.datamodel.utils;

import java.util.List;

import org.apache.commons.math3.stat.regression.SimpleRegression;

public final class TrendingUtils
{
    /** Marker for a line that never reaches the percent. */
    private static final long NEVER = 0;
    /** Marker for a percent that the line has already reached. */
    private static final long ALREADY_REACHED = 1;
    /** Marker for a time past the last one a SQL DATETIME holds (9999-12-31 23:59:59.999 UTC). */
    private static final long TOO_FAR_AHEAD = 2;
    private static final long LAST_DATE = 253402300799999L;

    /** {intercept, slope} of the least-squares line through the points, or {0, 0} where none can be fitted. */
    public static double[] calculateLRCoeff(List x, List y)
    {
        SimpleRegression regression = new SimpleRegression();
        for (int i = 0; i < x.size(); i++)
        {
            regression.addData(((Number) x.get(i)).doubleValue(), ((Number) y.get(i)).doubleValue());
        }
        double slope = regression.getSlope();
        if (Double.isNaN(slope))
        {
            return new double[] { 0, 0 };
        }
        return new double[] { regression.getIntercept(), slope };
    }

    /** The time (ms) at which the line reaches the percent, or one of the markers. */
    public static long calculateLRDate(double intercept, double slope, double percent)
    {
        if (slope <= 0)
        {
            return NEVER;
        }
        double time = (percent - intercept) / slope;
        if (time <= System.currentTimeMillis())
        {
            return ALREADY_REACHED;
        }
        return time > LAST_DATE ? TOO_FAR_AHEAD : (long) time;
    }
}
