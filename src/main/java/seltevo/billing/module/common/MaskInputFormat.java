package seltevo.billing.module.common;

import seltevo.billing.common.MaskUtils;

import javax.swing.JFormattedTextField;

/**
 * Converts field text to a Long and back through a MaskUtils built from the start value and mask
 * length; any value other than a Long, null included, is shown as empty text.
 */
class MaskInputFormat extends JFormattedTextField.AbstractFormatter
{
	private MaskUtils mu;
	
	public MaskInputFormat(int startValue, int maskLength)
	{
		mu = new MaskUtils( startValue, maskLength );
	} 
	
	public Object stringToValue( String text )
	{
		return mu.stringToLong( text );
	}

	public String valueToString( Object obj )
	{
		String result = "";
		if( obj instanceof Long )
		{
			result = mu.longToString( (Long) obj );
		}
		return result;
	}	

}
