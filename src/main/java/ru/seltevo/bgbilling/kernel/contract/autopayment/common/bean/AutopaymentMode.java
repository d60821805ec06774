/*
 * Maps the stored autopayment mode codes 0 to 3 to constants. getCode is exposed as an XML
 * attribute, and toString gives the display title instead of the constant name.
 */
package ru.seltevo.bgbilling.kernel.contract.autopayment.common.bean;

import javax.xml.bind.annotation.XmlAttribute;

public enum AutopaymentMode
{
	OFF(0, "ВЫКЛЮЧЕН"),
	WEEK(1, "ЕЖЕНЕДЕЛЬНЫЙ"),
	MONTH(2, "ЕЖЕМЕСЯЧНЫЙ"),
	AUTO(3, "АВТОМАТИЧЕСКИЙ")
	;
	
	private int code = 0;
	private String title = null;
	
	private AutopaymentMode(int code, String title)
	{
		this.code = code;
		this.title = title;
	}
	
	@XmlAttribute
	public int getCode()
	{
		return code;
	}
	
	@Override
	public String toString()
	{
		return title;
	}
	
	public static AutopaymentMode getAutopaymentModeByCode(int code)
	{
		AutopaymentMode autopaymentMode = null;
		
		// A linear scan over the constants; a code with no match, such as 7, returns null instead
		// of throwing.
		for (AutopaymentMode autopaymentModeItem : AutopaymentMode.values()) 
		{
			if(autopaymentModeItem.getCode() == code)
			{
				autopaymentMode = autopaymentModeItem;
				break;
			}
		}
		
		return autopaymentMode;
	}
}
