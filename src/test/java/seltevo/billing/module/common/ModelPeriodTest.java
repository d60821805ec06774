/*
 * Checks ModelPeriod's period bounds around a fixed day, 31 January 2024, a month end followed by
 * a leap February. getDateSubMode gives the first or last day of the chosen sub-mode's period, and
 * getDateToMode steps a date by the mode. A model with no sub-mode set throws BGException.
 */
package seltevo.billing.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

import ru.seltevo.bgbilling.common.BGException;

public class ModelPeriodTest
{
	/**
	 * A month end in a leap year, so the bounds of the next month must be 29 February and not 31.
	 */
	private static final Calendar DAY = new GregorianCalendar(2024, Calendar.JANUARY, 31);

	/**
	 * setSubMode changes the shared model, so each call sets its own sub-mode before asking for
	 * the bound.
	 */
	private static String bound(ModelPeriod model, int subMode, boolean begin) throws BGException
	{
		model.setSubMode(subMode);
		return new SimpleDateFormat("yyyy-MM-dd").format(model.getDateSubMode(DAY, begin).getTime());
	}

	@Test
	public void boundsOfPeriods() throws BGException
	{
		ModelPeriod model = new ModelPeriod();
		assertEquals("2023-12-01", bound(model, ModelPeriod.SUB_MODE_LAST_MONTH, true));
		assertEquals("2024-01-31", bound(model, ModelPeriod.SUB_MODE_CURRENT_MONTH, false));
		// The next month ends on 29 February because 2024 is a leap year.
		assertEquals("2024-02-29", bound(model, ModelPeriod.SUB_MODE_NEXT_MONTH, false));
		assertEquals("2023-01-01", bound(model, ModelPeriod.SUB_MODE_LAST_YEAR, true));
		assertEquals("2024-12-31", bound(model, ModelPeriod.SUB_MODE_CURRENT_YEAR, false));
		assertEquals("2025-01-01", bound(model, ModelPeriod.SUB_MODE_NEXT_YEAR, true));
		// 31 January 2024 is a Wednesday in the week that starts Monday 29 January, so next week
		// starts on Monday 5 February.
		assertEquals("2024-02-05", bound(model, ModelPeriod.SUB_MODE_NEXT_WEEK, true));
	}

	@Test
	public void weekFromMondayToSundayInAnyLocale() throws BGException
	{
		Locale locale = Locale.getDefault();
		// The US locale starts weeks on Sunday. The expected Monday 29 to Sunday 4 week therefore
		// shows that ModelPeriod does not take the first weekday from the locale. The finally
		// block restores the default for other tests.
		Locale.setDefault(Locale.US);
		try
		{
			ModelPeriod model = new ModelPeriod();
			assertEquals("2024-01-29", bound(model, ModelPeriod.SUB_MODE_CURRENT_WEEK, true));
			assertEquals("2024-02-04", bound(model, ModelPeriod.SUB_MODE_CURRENT_WEEK, false));
		}
		finally
		{
			Locale.setDefault(locale);
		}
	}

	@Test
	public void stepsByMode() throws BGException
	{
		ModelPeriod model = new ModelPeriod();
		// With no mode set, getDateToMode gives null.
		assertNull(model.getDateToMode(DAY, true, true));
		model.setMode(ModelPeriod.MODE_MONTH);
		// With these arguments the month step goes back, from January to December.
		assertEquals(Calendar.DECEMBER, model.getDateToMode(DAY, false, false).get(Calendar.MONTH));
		model.setMode(ModelPeriod.MODE_YEAR);
		assertEquals(2025, model.getDateToMode(DAY, true, true).get(Calendar.YEAR));
		// DAY is still 2024 after the year step, so getDateToMode works on a copy and leaves the
		// passed calendar unchanged.
		assertEquals(2024, DAY.get(Calendar.YEAR));
	}

	@Test(expected = BGException.class)
	public void noSubModeThrows() throws BGException
	{
		new ModelPeriod().getDateSubMode(DAY, true);
	}
}
