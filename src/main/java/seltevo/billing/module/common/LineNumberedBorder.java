package seltevo.billing.module.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JTextPane;
import javax.swing.border.AbstractBorder;
import javax.swing.text.BoxView;
import javax.swing.text.View;

/**
 * This border implmentation is designed to be used on a JTextPane
 * to provide line numbering on the specified side of the text view control.
 */
public class LineNumberedBorder extends AbstractBorder
{

    /**
     * LEFT_SIDE and RIGHT_SIDE are the only values setLocation accepts, and RIGHT_JUSTIFY and
     * LEFT_JUSTIFY are the only values setLineNumberJustification accepts. Any other value is
     * ignored.
     */
    public static int LEFT_SIDE = -2;
    public static int RIGHT_SIDE = -1;
    public static int RIGHT_JUSTIFY = 0;
    public static int LEFT_JUSTIFY = 1;

    private int lineNumberJustification = RIGHT_JUSTIFY;
    private int location = LEFT_SIDE;

    private final Color drawColor;
    private final Color textColor;

    private static final Color defaultTextColor = Color.green.darker().darker().darker();
    private static final Color defaultDrawColor = Color.lightGray;

    /**
     * Construct a LineNumberedBorder with the given colors
     */
    public LineNumberedBorder(int location, int justify, Color drawColor, Color textColor)
    {
        // The setters drop values they don't accept, so a bad argument leaves the defaults
        // LEFT_SIDE and RIGHT_JUSTIFY in place.
        setLocation(location);
        setLineNumberJustification(justify);
        this.drawColor = drawColor;
        this.textColor = textColor;
    }

    public LineNumberedBorder(int location, int justify)
    {
    	this(location, justify, defaultDrawColor, defaultTextColor);
    }
    
    public Insets getBorderInsets(Component c)
    {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component c, Insets insets)
    {
        // Other components get the insets back unchanged. For a JTextPane, only the left or right
        // inset is set.
        if (c instanceof JTextPane)
        {
            JTextPane jtp = (JTextPane) c;
            View view = jtp.getUI().getRootView(jtp);
            // The first child of the root view is taken as a BoxView, and its child count is used
            // as the line count.
            BoxView box = (BoxView)view.getView(0);
            int width = lineNumberWidth(jtp.getFontMetrics(jtp.getFont()), box.getViewCount()) + 2;
            if (location == LEFT_SIDE)
                insets.left = width;
            else
                insets.right = width;
        }
        return insets;
    }

    public int getLineNumberJustification()
    {
        return lineNumberJustification;
    }

    public void setLineNumberJustification(int justify)
    {
        if (justify == RIGHT_JUSTIFY || justify == LEFT_JUSTIFY)
            lineNumberJustification = justify;
    }

    public int getLocation()
    {
        return location;
    }

    public void setLocation(int loc)
    {
        if (loc == RIGHT_SIDE || loc == LEFT_SIDE)
            location = loc;
    }

    /**
     * Use the maximum amount of text you would need for whatever
     * number you'd like, in this case, we use 3-digits min,
     * thus, line numbers of <100 will not cause the text to
     * resize unless the font is changed
     */
    private int lineNumberWidth(FontMetrics fm, int lineCount)
    {
        // Below 10 lines the width is three '9' widths. Otherwise it is digits + 1, so 10-99 lines
        // also give 3 and 250 lines give 4.
        if (lineCount < 10)
        	return fm.charWidth('9')*3;
        else
            return fm.charWidth('9') * (String.valueOf(lineCount).length()+1);
    }

    /**
     * Everything that needs to be drawn outside the text
     * region draw here.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {    	
        // This 9-point bold font measures lineWidth here, while getBorderInsets measures with the
        // component font, so the two widths can differ.
        g.setFont(g.getFont().deriveFont(Font.BOLD, 9f));
        FontMetrics fm = g.getFontMetrics();

        JTextPane jta = (JTextPane) c;
        // figure out how deep we go
        double ybaseline = y;
        // Lines that start up to one descent below the painted area are still numbered.
        double yend = y + height + fm.getDescent();


        // Fetch a reference to the root, and elemnent beneath there.
        // Where those to change, we'd need to revisit and cache,
        // however, its fairly simple for them to remain the same.
        View view = jta.getUI().getRootView(jta);
        BoxView box = (BoxView)view.getView(0);

        int count = box.getViewCount();

        int lnxstart;
        int lineWidth = lineNumberWidth(fm, count) + 5;


        if (location == LEFT_SIDE)
        { // left side
            // With RIGHT_JUSTIFY, lnxstart is where the labels end, because the label width is
            // subtracted when drawing.
            if (lineNumberJustification == LEFT_JUSTIFY)
                lnxstart = x;
            else
                lnxstart = x + lineWidth - 1;
        }
        else
        {// else right side
            if (lineNumberJustification == LEFT_JUSTIFY)
                lnxstart = x + width - lineWidth;
            else
                lnxstart = x + width;
        }

        // This is the digit count of count+1, used to pad labels to one width. For example, 99
        // lines give 3.
        int length = String.valueOf(count+1).length();

        Graphics2D gfx = (Graphics2D) g;

        gfx.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        gfx.setColor(drawColor);
        gfx.drawRect(location == LEFT_SIDE ? x+2 : x+width-lineWidth+2, y-1, lineWidth-4, height+2);

        gfx.setColor(textColor);

        // A y of 12 is taken as the ascent, so each child's y lands on a text baseline.
        Rectangle rect = new Rectangle(0, 12, 0, 0); //y set to the ascent

        for (int i = 0; i < count; i++)
        {
        	// remember, its a VIEW, our rectangle needs initialization with the ascent
            Rectangle s = (Rectangle) box.getChildAllocation(i, rect);

            // bounds of acceptable height
            if (s.y < ybaseline)
                continue;
            else if (s.y > yend)
                break;


            // Left-justified labels are not padded and only get a trailing space.
            if (lineNumberJustification == LEFT_JUSTIFY)
                g.drawString((i+1) + " ", lnxstart, s.y);
            else
            {
            	String label = padLabel(i+1, length, true);
            	g.drawString(label, lnxstart - fm.stringWidth(label), s.y);
            }
        }
    }

    /**
     * Left-pads with spaces up to length, then adds an optional trailing space. For example, (7,
     * 3, true) gives "  7 ". A number longer than length is not padded.
     */
    private static String padLabel(int lineNumber, int length, boolean addSpace) 
    {
        StringBuilder buffer = new StringBuilder();
        buffer.append(lineNumber);
        int count = length - buffer.length();
        while (count-- > 0) {
            buffer.insert(0, ' ');
        }
        if (addSpace) {
            buffer.append(' ');
        }
        return buffer.toString();
    }
}
