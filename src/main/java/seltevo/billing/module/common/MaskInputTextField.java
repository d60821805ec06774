/*
 * A formatted text field that edits a long through the mask formatter, with a fixed height of 24
 * pixels.
 */
package seltevo.billing.module.common;

import java.awt.Dimension;

import javax.swing.JFormattedTextField;

/**
 * Текстовый редактор с вводом по маске.
 */
public class MaskInputTextField
    extends JFormattedTextField
{
    public MaskInputTextField(int startValue, int maskLength, int columns)
    {
        super(new MaskInputFormat(startValue, maskLength));

        setColumns(columns);
        setMinimumSize(new Dimension(10, 24));
        setPreferredSize(new Dimension(10, 24));
    }

    public void setLong(long value)
    {
        setValue(value);
    }

    public long getLong()
    {
        long result = 0;
        // If the typed text can't be committed, the exception is swallowed and the last committed
        // value is read instead.
        try
        {
            //Применим возможное текущее значение в форматтере.
            commitEdit();
        }
        catch (Exception e)
        {
        }

        Object value = getValue();

        // Any value that is not a Long, such as null before anything was set, gives 0.
        if(value instanceof Long)
        {
            result = (Long) value;
        }

        return result;
    }
}
