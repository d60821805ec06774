/*
 * Checks how ContractAutopaymentMode builds a week, month or auto mode object from an Autopayment,
 * and how a mode is written into an Autopayment and read back. Also checks the code and key
 * lookups of the two enums. The factory takes a module setup, a key prefix for that setup, a
 * default setup, and the autopayment, whose mode data is key=value text. The traced cases show a
 * stored value winning over a prefixed module key, that key over the default setup, and the
 * default setup over a built-in literal; OFF and a null mode give no object.
 */
package ru.seltevo.bgbilling.kernel.contract.autopayment.common.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import org.junit.Test;

import ru.seltevo.bgbilling.kernel.contract.autopayment.common.bean.ContractAutopaymentMode.ContractAutopaymentModeAuto;
import ru.seltevo.bgbilling.kernel.contract.autopayment.common.bean.ContractAutopaymentMode.ContractAutopaymentModePeriodic;
import ru.seltevo.common.Preferences;

public class ContractAutopaymentModeTest
{
	/**
	 * Builds the factory's input: the mode picks the subclass, and the data string carries stored
	 * mode parameters as key=value text.
	 */
	private static Autopayment autopayment(AutopaymentMode mode, String data)
	{
		Autopayment autopayment = new Autopayment();
		autopayment.setMode(mode);
		autopayment.setModeData(data);
		return autopayment;
	}

	@Test
	public void storedDataWinsOverModuleSetupOverDefaultsOverLiterals()
	{
		// The unprefixed week.day=6 is never the result with prefix pay. or other., which shows
		// the module setup is read only through the prefix.
		Preferences moduleSetup = new Preferences("pay.autopayment.mode.week.day=3\npay.autopayment.mode.week.sum=70\nautopayment.mode.week.day=6");
		Preferences defaultSetup = new Preferences("autopayment.mode.week.day=5\nautopayment.mode.week.sum=60\nautopayment.mode.auto.week.sum=2000");

		// The day comes from the stored data (2) although the module setup says 3. The sum has no
		// stored value, so the module's pay.autopayment.mode.week.sum=70 beats the default 60.
		ContractAutopaymentModePeriodic week = (ContractAutopaymentModePeriodic) ContractAutopaymentMode.getContractAutopaymentMode(
			moduleSetup, "pay.", defaultSetup, autopayment(AutopaymentMode.WEEK, "autopayment.mode.week.day=2"));
		assertEquals(2, week.getDay());
		assertEquals(new BigDecimal("70"), week.getSum());

		// With prefix other. no module key matches, so both values fall to the default setup, day
		// 5 and sum 60. Empty data counts as no stored values.
		week = (ContractAutopaymentModePeriodic) ContractAutopaymentMode.getContractAutopaymentMode(
			moduleSetup, "other.", defaultSetup, autopayment(AutopaymentMode.WEEK, ""));
		assertEquals(5, week.getDay());
		assertEquals(new BigDecimal("60"), week.getSum());

		// Null data, and no month keys in either setup, leave the built-in literals: day 1 and sum
		// 50.
		ContractAutopaymentModePeriodic month = (ContractAutopaymentModePeriodic) ContractAutopaymentMode.getContractAutopaymentMode(
			moduleSetup, "pay.", defaultSetup, autopayment(AutopaymentMode.MONTH, null));
		assertEquals(AutopaymentMode.MONTH, month.getMode());
		assertEquals(1, month.getDay());
		assertEquals(BigDecimal.valueOf(50), month.getSum());

		// The stored day sum abc is not a number and is ignored; with no setup key for it, the
		// literal 500 is used. The week sum comes from the default setup as 2000, and the month
		// sum, set nowhere, is the literal 3000.
		ContractAutopaymentModeAuto auto = (ContractAutopaymentModeAuto) ContractAutopaymentMode.getContractAutopaymentMode(
			moduleSetup, "pay.", defaultSetup, autopayment(AutopaymentMode.AUTO, "autopayment.mode.auto.day.sum=abc"));
		assertEquals(BigDecimal.valueOf(500), auto.getDaySum());
		assertEquals(new BigDecimal("2000"), auto.getWeekSum());
		assertEquals(BigDecimal.valueOf(3000), auto.getMonthSum());

		// OFF and a missing mode both give null, so callers must handle having no mode object.
		assertNull(ContractAutopaymentMode.getContractAutopaymentMode(moduleSetup, "pay.", defaultSetup, autopayment(AutopaymentMode.OFF, "")));
		assertNull(ContractAutopaymentMode.getContractAutopaymentMode(moduleSetup, "pay.", defaultSetup, autopayment(null, "")));
	}

	@Test
	public void modeSurvivesAutopayment()
	{
		for (AutopaymentMode mode : new AutopaymentMode[] { AutopaymentMode.WEEK, AutopaymentMode.MONTH })
		{
			// One periodic class serves both WEEK and MONTH, so the mode set here must come back
			// through the Autopayment.
			ContractAutopaymentModePeriodic periodic = new ContractAutopaymentModePeriodic();
			periodic.setMode(mode);
			periodic.setDay(4);
			periodic.setSum(new BigDecimal("120.90"));
			Autopayment autopayment = new Autopayment();
			periodic.toAutopayment(autopayment);
			// The sum keeps its scale through the Autopayment, and BigDecimal equals compares
			// scale too, so 120.90 must not come back as 120.9.
			assertEquals(new BigDecimal("120.90"), autopayment.getSum());

			ContractAutopaymentModePeriodic read = (ContractAutopaymentModePeriodic) ContractAutopaymentMode.fromAutopayment(autopayment);
			assertEquals(mode, read.getMode());
			assertEquals(4, read.getDay());
			assertEquals(new BigDecimal("120.90"), read.getSum());
		}

		ContractAutopaymentModeAuto auto = new ContractAutopaymentModeAuto();
		auto.setMode(AutopaymentMode.AUTO);
		auto.setDaySum(new BigDecimal("300"));
		auto.setWeekSum(new BigDecimal("900"));
		auto.setMonthSum(new BigDecimal("2500"));
		Autopayment autopayment = new Autopayment();
		auto.toAutopayment(autopayment);
		// In auto mode the Autopayment's sum carries the day sum, 300. The week and month sums are
		// not in it, yet fromAutopayment still restores 900 and 2500.
		assertEquals(new BigDecimal("300"), autopayment.getSum());

		ContractAutopaymentModeAuto read = (ContractAutopaymentModeAuto) ContractAutopaymentMode.fromAutopayment(autopayment);
		assertEquals(new BigDecimal("300"), read.getDaySum());
		assertEquals(new BigDecimal("900"), read.getWeekSum());
		assertEquals(new BigDecimal("2500"), read.getMonthSum());
	}

	@Test
	public void lookups()
	{
		assertEquals(AutopaymentMode.AUTO, AutopaymentMode.getAutopaymentModeByCode(3));
		// Code 3 is AUTO; code 4 matches no mode and gives null rather than an exception.
		assertNull(AutopaymentMode.getAutopaymentModeByCode(4));
		assertEquals(AutopaymentModeParameter.MONTH_SUM, AutopaymentModeParameter.getAutopaymentModeParameterByKey("autopayment.mode.month.sum"));
		// The key lookup is case-sensitive, and a null key gives null instead of throwing.
		assertNull(AutopaymentModeParameter.getAutopaymentModeParameterByKey("AUTOPAYMENT.MODE.MONTH.SUM"));
		assertNull(AutopaymentModeParameter.getAutopaymentModeParameterByKey(null));
	}
}
