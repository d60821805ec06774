/*
 * Names the keys under which each mode's settings are stored, each paired with a display title;
 * ContractAutopaymentMode reads and writes mode data under these keys.
 */
package ru.seltevo.bgbilling.kernel.contract.autopayment.common.bean;

public enum AutopaymentModeParameter
{
	/**
	 * WEEK_* keys belong to mode WEEK, MONTH_* to MONTH and AUTO_* to AUTO; each toData writes
	 * only its own mode's keys.
	 */
	WEEK_DAY("autopayment.mode.week.day", "День недели"),
	WEEK_SUM("autopayment.mode.week.sum", "Сумма"),
	MONTH_DAY("autopayment.mode.month.day", "День месяца"),
	MONTH_SUM("autopayment.mode.month.sum", "Сумма"),
	AUTO_DAY_SUM("autopayment.mode.auto.day.sum", "Сумма дневного лимита"),
	AUTO_WEEK_SUM("autopayment.mode.auto.week.sum", "Сумма недельного лимита"),
	AUTO_MONTH_SUM("autopayment.mode.auto.month.sum", "Сумма месячного лимита"),
	;
	
	private String key;
	private String title;

	private AutopaymentModeParameter(String key, String title)
	{
		this.key = key;
		this.title = title;
	}
	
	public String getKey() 
	{
		return key;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	/**
	 * Returns null for a null key or for one that matches no constant; the match is exact and
	 * case-sensitive through String.equals.
	 */
	public static AutopaymentModeParameter getAutopaymentModeParameterByKey(String key)
	{
		AutopaymentModeParameter autopaymentModeParameter = null;
		
		if(key != null)
		{
			for (AutopaymentModeParameter value : AutopaymentModeParameter.values()) 
			{
				if(key.equals(value.getKey()))
				{
					autopaymentModeParameter = value;
					break;
				}
			}
		}
		
		return autopaymentModeParameter;
	}
}
