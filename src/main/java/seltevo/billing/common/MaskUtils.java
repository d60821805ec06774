package seltevo.billing.common;

/**
 * A bit mask over the numbers startValue .. startValue+maskLength-1, bit 0 standing for
 * startValue, written as text like "1,3-5".
 */
public class MaskUtils
{
	private final int startValue;
	private final int maskLength;

	public MaskUtils(int startValue, int maskLength)
	{
		this.startValue = startValue;
		this.maskLength = maskLength;
	}

	/**
	 * The set numbers in order, comma-separated, a run of consecutive numbers written a-b.
	 */
	public String longToString(long mask)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < maskLength; i++)
		{
			if ((mask & (1L << i)) == 0)
			{
				continue;
			}
			int end = i;
			while (end + 1 < maskLength && (mask & (1L << (end + 1))) != 0)
			{
				end++;
			}
			if (sb.length() > 0)
			{
				sb.append(',');
			}
			sb.append(startValue + i);
			if (end > i)
			{
				sb.append('-').append(startValue + end);
			}
			i = end;
		}
		return sb.toString();
	}

	/**
	 * Reads single numbers and a-b ranges; spaces, numbers outside the mask and unreadable
	 * entries are ignored.
	 */
	public long stringToLong(String text)
	{
		long result = 0;
		for (String item : text.replace(" ", "").split(","))
		{
			int pos = item.indexOf('-', 1);
			try
			{
				int from = Integer.parseInt(pos > 0 ? item.substring(0, pos) : item);
				int to = pos > 0 ? Integer.parseInt(item.substring(pos + 1)) : from;
				for (int value = from; value <= to; value++)
				{
					if (value >= startValue && value < startValue + maskLength)
					{
						result |= 1L << (value - startValue);
					}
				}
			}
			catch (NumberFormatException e)
			{
			}
		}
		return result;
	}
}
