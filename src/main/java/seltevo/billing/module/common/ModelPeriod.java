/*
 * Computes period boundary dates from a base calendar: the mode steps one week, month or year back
 * or forward, and the sub-mode picks the last, current or next week, month or year. Both are plain
 * ints set by the caller and checked only when a date is requested. Every result is a new Calendar
 * in the default time zone and locale, so the passed calendar is left unchanged and its time of
 * day is carried over.
 */
package seltevo.billing.module.common;

import java.util.Calendar;

import ru.seltevo.bgbilling.common.BGException;

class ModelPeriod
{
	// режими моделі
	public static final int MODE_NONE = 0;
	public static final int MODE_WEEK = 1;
	public static final int MODE_MONTH = 2;
	public static final int MODE_YEAR = 3;

	// підрежими моделі
	public static final int SUB_MODE_NONE = 0;
	
	public static final int SUB_MODE_LAST_WEEK = 1;
	public static final int SUB_MODE_CURRENT_WEEK = 2;
	public static final int SUB_MODE_NEXT_WEEK = 3;
	
	public static final int SUB_MODE_LAST_MONTH = 4;
	public static final int SUB_MODE_CURRENT_MONTH = 5;
	public static final int SUB_MODE_NEXT_MONTH = 6;
	
	public static final int SUB_MODE_LAST_YEAR = 7;
	public static final int SUB_MODE_CURRENT_YEAR = 8;
	public static final int SUB_MODE_NEXT_YEAR = 9;

	private int mode = MODE_NONE;
	private int subMode = SUB_MODE_NONE;
	
	public ModelPeriod()
	{		
	}
	
	public Calendar getDateSubMode(Calendar calendar, boolean begin) throws BGException
	{
		switch (subMode)
		{
			case SUB_MODE_LAST_WEEK:
				return getWeek(calendar, -1, begin);
			
			case SUB_MODE_CURRENT_WEEK:
				return getWeek(calendar, 0, begin);
				
			case SUB_MODE_NEXT_WEEK:
				return getWeek(calendar, 1, begin);
			
			case SUB_MODE_LAST_MONTH:
				return getMonth(calendar, -1, begin);
				
			case SUB_MODE_CURRENT_MONTH:
				return getMonth(calendar, 0, begin);
				
			case SUB_MODE_NEXT_MONTH:
				return getMonth(calendar, 1, begin);
				
			case SUB_MODE_LAST_YEAR:
				return getYear(calendar, -1, begin);
				
			case SUB_MODE_CURRENT_YEAR:
				return getYear(calendar, 0, begin);
				
			case SUB_MODE_NEXT_YEAR:
				return getYear(calendar, 1, begin);

			default:
				// SUB_MODE_NONE and any unlisted value land here, so a sub-mode must be set before
				// this call.
				throw new BGException(" wrong period from mode");
		}
	}
	
	public Calendar getDateToMode(Calendar calendar, boolean forward, boolean begin) throws BGException
	{
		switch (mode)
		{
			case MODE_NONE:
				// No mode means no step, signalled by null rather than an exception, so callers
				// must check for null.
				return null; 
			
			case MODE_WEEK:
				// forward moves one period ahead, otherwise one back; this path has no zero step.
				return getWeek(calendar, forward ? 1 : -1, begin);
			
			case MODE_MONTH:
				return getMonth(calendar, forward ? 1 : -1, begin);
				
			case MODE_YEAR:
				return getYear(calendar, forward ? 1 : -1, begin);
				
			default:
				throw new BGException(" wrong period from mode");
		}
	}
	
	// день неділі за замовчуванням
	private Calendar getWeek( Calendar calendar, int delta, boolean begin )
	{
		Calendar date = Calendar.getInstance();
		// DAY_OF_WEEK resolves within the calendar's week, so the week is set to start on Monday
		// whatever the locale, and SUNDAY falls after MONDAY.
		date.setFirstDayOfWeek(Calendar.MONDAY);
		date.setTime(calendar.getTime());
		date.add(Calendar.WEEK_OF_YEAR, delta);
		date.set(Calendar.DAY_OF_WEEK, begin ? Calendar.MONDAY : Calendar.SUNDAY);
		return date;
	}
	
	// перший день місяця за замовчуванням
	private Calendar getMonth(Calendar calendar, int delta, boolean begin)
	{
		return getDate( calendar, delta, begin, Calendar.MONTH, Calendar.DATE );
	}
	
	// перший день року за замовчуванням
	private Calendar getYear(Calendar calendar, int delta, boolean begin)
	{
		return getDate( calendar, delta, begin, Calendar.YEAR, Calendar.DAY_OF_YEAR );
	}	
		
	private Calendar getDate(Calendar calendar, int delta, boolean begin, int field, int subField)
	{
		Calendar date = Calendar.getInstance();
		date.setTime(calendar.getTime());
		date.add(field, delta);
		
		// begin picks the first day, else the last real day of the shifted month or year; going
		// from day 31 one month ahead into a 30-day month, add first clamps to day 30 and
		// getActualMaximum(DATE) then gives 30, while for a year DAY_OF_YEAR ends at 365 or 366.
		date.set(subField, begin ? 1 : date.getActualMaximum(subField));
		return date;	
	}
	
	// дни разность
	public Calendar daysOperation( Calendar calendar, boolean add, int countDays )
	{
		Calendar date = Calendar.getInstance();
		date.setTime(calendar.getTime());
		// With add false the count is negated, so daysOperation(c, false, 3) is three days before
		// c.
		date.add(Calendar.DAY_OF_YEAR, add ? countDays : -countDays);
		return date;
	}
			
	public int getSubMode()
	{
		return subMode;
	}

	/**
	 * Any int is stored; an unknown value shows up only later as a BGException.
	 */
	public void setSubMode(int subMode)
	{
		this.subMode = subMode;
	}
	
	public void resetSubMode()
	{
		this.subMode = SUB_MODE_NONE;
	}

	public int getMode()
	{
		return mode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}
	
	public void resetMode()
	{
		this.mode = MODE_NONE;
	}
}
