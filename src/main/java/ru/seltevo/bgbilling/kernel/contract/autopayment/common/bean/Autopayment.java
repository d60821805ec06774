package ru.seltevo.bgbilling.kernel.contract.autopayment.common.bean;

import java.math.BigDecimal;

/**
 * A contract's autopayment: its mode, the mode's data as written by
 * {@link ContractAutopaymentMode#toData()} and the payment sum.
 */
public class Autopayment
{
	private AutopaymentMode mode;
	private String modeData;
	private BigDecimal sum;

	public AutopaymentMode getMode()
	{
		return mode;
	}

	public void setMode(AutopaymentMode mode)
	{
		this.mode = mode;
	}

	public String getModeData()
	{
		return modeData;
	}

	public void setModeData(String modeData)
	{
		this.modeData = modeData;
	}

	public BigDecimal getSum()
	{
		return sum;
	}

	public void setSum(BigDecimal sum)
	{
		this.sum = sum;
	}
}
