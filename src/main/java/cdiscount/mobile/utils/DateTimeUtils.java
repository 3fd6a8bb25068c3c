/*
 * Turns Joda-Time periods measured against the current time into countdown strings and millisecond
 * durations, and formats dates with the locale from CDiscountUtils.getLocale. Both countdown
 * methods build a day-time Period and pass it to getFormatterForCountdown, which shapes the
 * pattern from that same Period.
 */
package cdiscount.mobile.utils;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class DateTimeUtils 
{
    private final static LocalDateTime JAN_1_1970 = new LocalDateTime(1970, 1, 1, 0, 0);

    public static String getTimestampDiffFromNow(DateTime endDateTime)
    {
        DateTime start = DateTime.now();
        // PeriodType.dayTime folds months and years into days, so a 40-day gap prints as 40 days
        // rather than a month plus days.
        Period p = new Period(start, endDateTime, PeriodType.dayTime());
        PeriodFormatter formatter = getFormatterForCountdown(p);
        return p.toString(formatter);
    }
    
	public static long GetDurationInMillisOfDiffFromNow(DateTime endDateTime)
	{
		DateTime start = DateTime.now();
		Period p = new Period(start, endDateTime);
		// Anchoring the period at start gives its exact length in milliseconds; an end in the past
		// gives a negative value.
		Duration duration = p.toDurationFrom(start);
		return duration.getMillis();
	}
	
	public static long GetDurationInMillisOfDiffFromDateToNow(DateTime startDateTime)
	{
		DateTime end = DateTime.now();
		Period p = new Period(startDateTime, end);
		Duration duration = p.toDurationFrom(startDateTime);
		return duration.getMillis();
	}
	
	public static String getTimestampFromMilliseconds(long timeMs)
	{
		DateTime start = DateTime.now();
		// timeMs is laid out from now so the period can split it into days, hours, minutes and
		// seconds.
		DateTime end = start.plus(timeMs);
		Period p = new Period(start, end, PeriodType.dayTime());
        PeriodFormatter formatter = getFormatterForCountdown(p);
		return p.toString(formatter);
	}
	
	public static String getDateTimeMonthFromNow(int endTime)
	{
		DateTime start = DateTime.now();
		// Month name and year endTime months ahead, e.g. 2 gives the month two months from now.
		return start.plusMonths(endTime).toString("MMMM yyyy", CDiscountUtils.getLocale());
	}
	
	public static String getDateTimeFormattedDDMMMYYYY(Date date)
	{
		DateTime dateTime = new DateTime(date);
		return dateTime.toString("dd MMMM yyyy", CDiscountUtils.getLocale());
	}

    private static PeriodFormatter getFormatterForCountdown(Period p)
    {
        PeriodFormatterBuilder formatterBuilder = new PeriodFormatterBuilder();

        formatterBuilder.printZeroAlways();
        formatterBuilder.minimumPrintedDigits(2);

        CDiscountApplication appContext = CDiscountApplication.getAppContext();

        // Days appear only when nonzero; hours, minutes and seconds always print as two digits,
        // e.g. 0 days 5 h 7 min 9 s gives 05, 07 and 09, each followed by its unit string.
        if (p.getDays() != 0)
        {
            formatterBuilder.printZeroAlways().appendDays().appendSuffix(appContext.getString(R.string.date_countdown_day));
        }

        formatterBuilder.appendHours().appendLiteral(appContext.getString(R.string.date_countdown_hour));
        formatterBuilder.appendMinutes().appendLiteral(appContext.getString(R.string.date_countdown_minute));
        formatterBuilder.appendSeconds().appendLiteral(appContext.getString(R.string.date_countdown_second));

        return formatterBuilder.toFormatter();
    }

    public static Date getEndOfDay(Date date)
    {
        // Uses the default time zone and returns the same day at 23:59:59.999.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }
}
