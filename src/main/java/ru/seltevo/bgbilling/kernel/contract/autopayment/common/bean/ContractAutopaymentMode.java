/*
 * Converts between a contract's autopayment mode settings and an Autopayment record, whose
 * modeData string holds the settings as key=value lines. Both static factories build a
 * ContractAutopaymentModePeriodic for WEEK or MONTH and a ContractAutopaymentModeAuto for AUTO.
 * getContractAutopaymentMode fills absent keys from setup and fixed defaults, while
 * fromAutopayment reads only the stored data. The reverse path, toAutopayment, writes the mode,
 * the subclass's toData string and one sum. An object's mode must match its subclass, or toData
 * throws.
 */
package ru.seltevo.bgbilling.kernel.contract.autopayment.common.bean;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlSeeAlso;

import ru.seltevo.bgbilling.common.bean.BGBaseConstants;
import ru.seltevo.common.ParameterMap;
import ru.seltevo.common.Preferences;

/**
 * Lists both subclasses so that JAXB can bind them when the abstract type is marshalled.
 */
@XmlSeeAlso({ContractAutopaymentMode.ContractAutopaymentModePeriodic.class, ContractAutopaymentMode.ContractAutopaymentModeAuto.class})
public abstract class ContractAutopaymentMode
{
	private AutopaymentMode mode;

	public AutopaymentMode getMode()
	{
		return mode;
	}

	public void setMode(AutopaymentMode mode)
	{
		this.mode = mode;
	}

	/**
	 * Сериализация данных в строку. Будет сохранена в 'modeData' в {@link Autopayment}. 
	 */
	public String toData()
	{
		// Both subclasses here override this, so the empty result is reached only by a subclass
		// that does not.
		return "";
	}
	
	public void toAutopayment(Autopayment autopayment)
	{
		// The mode is set before toData runs, so if toData throws for a mismatched mode, the
		// record is left with the new mode but its old modeData.
		autopayment.setMode(getMode());
		autopayment.setModeData(toData());
	}
	
	// Returns null when the mode is null, OFF or has no branch here. Keys missing from the stored
	// data fall back through the layered setup, then to the defaults: day 1 and sum 50 for
	// periodic modes, 500/1000/3000 for AUTO.
	public static ContractAutopaymentMode getContractAutopaymentMode(ParameterMap moduleSetup, String prefix, ParameterMap defaultSetup, Autopayment autopayment)
	{
		if (autopayment.getMode() != null && autopayment.getMode() != AutopaymentMode.OFF)
		{
			// Both inherit calls have the shape base.inherit(overlay): the stored data is laid
			// over the module setup narrowed to prefix, and that setup is laid over defaultSetup.
			ParameterMap modeData = new Preferences(autopayment.getModeData());
			moduleSetup = moduleSetup.sub(prefix);
			moduleSetup = defaultSetup.inherit(moduleSetup);
			modeData = moduleSetup.inherit(modeData);

			switch(autopayment.getMode())
			{
				case WEEK:
				{
					ContractAutopaymentModePeriodic _mode = new ContractAutopaymentModePeriodic();

					_mode.setMode(AutopaymentMode.WEEK);
					// The day falls back to the shared BGBaseConstants default, and the sum to 50,
					// only when no layer holds the key.
					_mode.setDay(modeData.getInt(AutopaymentModeParameter.WEEK_DAY.getKey(), BGBaseConstants.AUTOPAYMENT_MODE_WEEK_DAY_DEFAULT));
					_mode.setSum(modeData.getBigDecimal(AutopaymentModeParameter.WEEK_SUM.getKey(), BigDecimal.valueOf(50)));

					return _mode;
				}
				case MONTH:
				{
					ContractAutopaymentModePeriodic _mode = new ContractAutopaymentModePeriodic();

					_mode.setMode(AutopaymentMode.MONTH);
					_mode.setDay(modeData.getInt(AutopaymentModeParameter.MONTH_DAY.getKey(), BGBaseConstants.AUTOPAYMENT_MODE_MONTH_DAY_DEFAULT));
					_mode.setSum(modeData.getBigDecimal(AutopaymentModeParameter.MONTH_SUM.getKey(), BigDecimal.valueOf(50)));

					return _mode;
				}
				case AUTO:
				{
					ContractAutopaymentModeAuto _mode = new ContractAutopaymentModeAuto();

					_mode.setMode(AutopaymentMode.AUTO);
					// Only the three limit sums are read, so the Max fields stay null on objects
					// built here.
					_mode.setDaySum(modeData.getBigDecimal(AutopaymentModeParameter.AUTO_DAY_SUM.getKey(), BigDecimal.valueOf(500)));
					_mode.setWeekSum(modeData.getBigDecimal(AutopaymentModeParameter.AUTO_WEEK_SUM.getKey(), BigDecimal.valueOf(1000)));
					_mode.setMonthSum(modeData.getBigDecimal(AutopaymentModeParameter.AUTO_MONTH_SUM.getKey(), BigDecimal.valueOf(3000)));

					return _mode;
				}
				default:
					return null;
			}
		}
		else
			return null;
	}
	
	/**
	 * Создание данных с режимом автоплатежа из параметров автоплатежа.
	 * @param autopayment параметр автоплатежа
	 */
	public static ContractAutopaymentMode fromAutopayment(Autopayment autopayment)
	{
		// There is no guard for OFF or null here: OFF reaches default and returns null, while a
		// null mode makes the switch throw NullPointerException. Only the stored data is read, so
		// a missing sum becomes zero and a missing day becomes the BGBaseConstants default.
		switch(autopayment.getMode())
		{
			case WEEK: 
			{
				ParameterMap params = new Preferences(autopayment.getModeData(), "\n");
				
				ContractAutopaymentModePeriodic result = new ContractAutopaymentModePeriodic();
				result.setMode(autopayment.getMode());
				result.setDay(params.getInt(AutopaymentModeParameter.WEEK_DAY.getKey(), BGBaseConstants.AUTOPAYMENT_MODE_WEEK_DAY_DEFAULT));
				result.setSum(params.getBigDecimal(AutopaymentModeParameter.WEEK_SUM.getKey(), BigDecimal.ZERO));
				
				return result;
			}
			case MONTH:
			{
				ParameterMap params = new Preferences(autopayment.getModeData(), "\n");
				
				ContractAutopaymentModePeriodic result = new ContractAutopaymentModePeriodic();
				result.setMode(autopayment.getMode());
				result.setDay(params.getInt(AutopaymentModeParameter.MONTH_DAY.getKey(), BGBaseConstants.AUTOPAYMENT_MODE_MONTH_DAY_DEFAULT));
				result.setSum(params.getBigDecimal(AutopaymentModeParameter.MONTH_SUM.getKey(), BigDecimal.ZERO));
				
				return result;
			}
			case AUTO:
			{
				ParameterMap params = new Preferences(autopayment.getModeData(), "\n");
				
				ContractAutopaymentModeAuto result = new ContractAutopaymentModeAuto();
				result.setMode(autopayment.getMode());
				result.setDaySum(params.getBigDecimal(AutopaymentModeParameter.AUTO_DAY_SUM.getKey(), BigDecimal.ZERO));
				result.setWeekSum(params.getBigDecimal(AutopaymentModeParameter.AUTO_WEEK_SUM.getKey(), BigDecimal.ZERO));
				result.setMonthSum(params.getBigDecimal(AutopaymentModeParameter.AUTO_MONTH_SUM.getKey(), BigDecimal.ZERO));
				
				return result;
			}
			default:
			{
				return null;
			}
		}
	}
	
	// Settings for AUTO: three limit sums that toData stores, plus Max counterparts that the
	// conversions in this class neither read nor write.
	public static class ContractAutopaymentModeAuto extends ContractAutopaymentMode 
	{
		private BigDecimal daySum;
		private BigDecimal daySumMax;
		
		private BigDecimal weekSum;	
		private BigDecimal weekSumMax;
		
		private BigDecimal monthSum;
		private BigDecimal monthSumMax;

		public BigDecimal getDaySum()
		{
			return daySum;
		}

		public void setDaySum(BigDecimal daySum)
		{
			this.daySum = daySum;
		}

		public BigDecimal getDaySumMax()
		{
			return daySumMax;
		}

		public void setDaySumMax(BigDecimal daySumMax)
		{
			this.daySumMax = daySumMax;
		}

		public BigDecimal getWeekSum()
		{
			return weekSum;
		}

		public void setWeekSum(BigDecimal weekSum)
		{
			this.weekSum = weekSum;
		}

		public BigDecimal getWeekSumMax()
		{
			return weekSumMax;
		}

		public void setWeekSumMax(BigDecimal weekSumMax)
		{
			this.weekSumMax = weekSumMax;
		}

		public BigDecimal getMonthSum()
		{
			return monthSum;
		}

		public void setMonthSum(BigDecimal monthSum)
		{
			this.monthSum = monthSum;
		}

		public BigDecimal getMonthSumMax()
		{
			return monthSumMax;
		}

		public void setMonthSumMax(BigDecimal monthSumMax)
		{
			this.monthSumMax = monthSumMax;
		}
		
		@Override
		public String toData()
		{
			StringBuilder sb = new StringBuilder();

			switch(getMode()) 
			{
				case AUTO:
				{
					// Writes three key=value lines joined by a newline, with none at the end.
					// toPlainString writes a sum such as 1E+3 as 1000, and a null sum throws
					// NullPointerException.
					sb.append(AutopaymentModeParameter.AUTO_DAY_SUM.getKey()).append('=').append(daySum.toPlainString()).append('\n');
					sb.append(AutopaymentModeParameter.AUTO_WEEK_SUM.getKey()).append('=').append(weekSum.toPlainString()).append('\n');
					sb.append(AutopaymentModeParameter.AUTO_MONTH_SUM.getKey()).append('=').append(monthSum.toPlainString());
					
					return sb.toString();
				}
				// Any mode other than AUTO throws IllegalStateException; a null mode makes the
				// switch throw NullPointerException first.
				default: throw new IllegalStateException();
			}
		}
		
		@Override
		public void toAutopayment(Autopayment autopayment)
		{
			super.toAutopayment(autopayment);
			// The daily limit becomes the record's sum; weekSum and monthSum are kept only inside
			// modeData.
			autopayment.setSum(this.daySum);
		}
	}
	
	// Settings for WEEK or MONTH: day is the weekday or month day, and sum is the amount. No range
	// check is applied to day, and sumMin and sumMax are untouched by the conversions in this
	// class.
	public static class ContractAutopaymentModePeriodic extends ContractAutopaymentMode 
	{
		private int day; 
		private BigDecimal sum;
		
		private BigDecimal sumMin;
		private BigDecimal sumMax;

		public BigDecimal getSum()
		{
			return sum;
		}

		public void setSum(BigDecimal sum)
		{
			this.sum = sum;
		}

		public int getDay()
		{
			return day;
		}
		
		public void setDay(int day)
		{
			this.day = day;
		}

		public BigDecimal getSumMin()
		{
			return sumMin;
		}

		public void setSumMin(BigDecimal sumMin)
		{
			this.sumMin = sumMin;
		}

		public BigDecimal getSumMax()
		{
			return sumMax;
		}

		public void setSumMax(BigDecimal sumMax)
		{
			this.sumMax = sumMax;
		}
		
		@Override
		public String toData()
		{
			StringBuilder sb = new StringBuilder();

			switch(getMode()) 
			{
				case WEEK:
				{
					// Example: WEEK with day 3 and sum 50 yields "autopayment.mode.week.day=3", a
					// newline, then "autopayment.mode.week.sum=50".
					sb.append(AutopaymentModeParameter.WEEK_DAY.getKey()).append('=').append(day).append('\n');
					sb.append(AutopaymentModeParameter.WEEK_SUM.getKey()).append('=').append(sum.toPlainString());
					break;
				}
				case MONTH:
				{
					sb.append(AutopaymentModeParameter.MONTH_DAY.getKey()).append('=').append(day).append('\n');
					sb.append(AutopaymentModeParameter.MONTH_SUM.getKey()).append('=').append(sum.toPlainString());
					break;
				}
				// AUTO or OFF on a periodic object throws IllegalStateException.
				default: throw new IllegalStateException();
			}
			
			return sb.toString();
		}
		
		@Override
		public void toAutopayment(Autopayment autopayment)
		{
			super.toAutopayment(autopayment);
			// Runs after the base has written the mode and modeData, copying the periodic amount
			// into the record's sum.
			autopayment.setSum(this.sum);
		}
	}
}
