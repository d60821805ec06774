/*
 * Checks three Swing helpers. MaskInputTextField shows a bit mask as numbers and ranges and parses
 * such text back. LineNumberedBorder's insets and painted pixels are checked for each side and
 * justification. ListItem's attributes, info text and selection flag are also checked. The border
 * test paints a JTextPane into an image, then finds the numbers by their red pixels and the frame
 * by its blue ones.
 */
package seltevo.billing.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.TreeSet;

import javax.swing.JTextPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.junit.Test;

public class SwingPartsTest
{
	@Test
	public void maskEditedAsText()
	{
		MaskInputTextField field = new MaskInputTextField(1, 31, 10);
		// Bit n stands for the number n+1. 0b11101 has bits 0, 2, 3 and 4 set, which reads as
		// 1,3-5.
		field.setLong(0b11101);
		assertEquals("1,3-5", field.getText());

		// Spaces are accepted, and 40 lies outside 1 to 31 and is dropped. That leaves 2 and 4 to
		// 6, which give bits 1, 3, 4 and 5, or 0b111010.
		field.setText("2, 4-6, 40");
		assertEquals(0b111010, field.getLong());
	}

	/**
	 * Paints the numbers of a three-line pane in red and its frame in blue, and gives the x ranges of
	 * the red and of the blue pixels and the rows of the red ones.
	 */
	private static int[] paintNumbers(int location, int justify, TreeSet<Integer> rows)
	{
		JTextPane pane = new JTextPane();
		pane.setText("one\ntwo\nthree");
		LineNumberedBorder border = new LineNumberedBorder(location, justify, Color.BLUE, Color.RED);
		// an outer border shifts where the numbers go down by 10 and right by 4
		pane.setBorder(new CompoundBorder(new EmptyBorder(10, 4, 0, 0), border));
		pane.setSize(200, 100);

		Insets insets = border.getBorderInsets(pane);
		// The expected inset is three widths of the digit 9 plus 2 pixels, given only on the side
		// where the numbers are.
		int width = pane.getFontMetrics(pane.getFont()).charWidth('9') * 3 + 2;
		assertEquals(location == LineNumberedBorder.LEFT_SIDE ? width : 0, insets.left);
		assertEquals(location == LineNumberedBorder.RIGHT_SIDE ? width : 0, insets.right);

		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		pane.paint(g);
		g.dispose();
		// Holds the lowest and highest x of red pixels, then of blue pixels. 200 and -1 start
		// beyond any real x, so the first hit sets both.
		int[] range = { 200, -1, 200, -1 };
		for (int y = 0; y < 100; y++)
		{
			for (int x = 0; x < 200; x++)
			{
				Color c = new Color(image.getRGB(x, y));
				// The loose thresholds let antialiased number edges count, while keeping black
				// text and the white background out.
				if (c.getRed() > 150 && c.getGreen() < 100 && c.getBlue() < 100)
				{
					range[0] = Math.min(range[0], x);
					range[1] = Math.max(range[1], x);
					rows.add(y);
				}
				else if (c.getBlue() > 150 && c.getRed() < 100 && c.getGreen() < 100)
				{
					range[2] = Math.min(range[2], x);
					range[3] = Math.max(range[3], x);
				}
			}
		}
		return range;
	}

	private static int lines(TreeSet<Integer> rows)
	{
		int lines = 0;
		Integer last = null;
		for (Integer row : rows)
		{
			// A gap of at least one row starts a new band, so three separate bands of red rows
			// mean three numbered lines.
			if (last == null || row > last + 1)
			{
				lines++;
			}
			last = row;
		}
		return lines;
	}

	@Test
	public void lineNumbersBesideText()
	{
		TreeSet<Integer> rows = new TreeSet<Integer>();
		int[] range = paintNumbers(LineNumberedBorder.LEFT_SIDE, LineNumberedBorder.RIGHT_JUSTIFY, rows);
		// On the left side, the numbers and the frame lie right of the 4-pixel outer border and
		// left of x 40.
		assertTrue(range[0] >= 4 && range[1] < 40);
		assertTrue(range[2] >= 4 && range[3] < 40);
		assertEquals(3, lines(rows));

		rows.clear();
		range = paintNumbers(LineNumberedBorder.RIGHT_SIDE, LineNumberedBorder.LEFT_JUSTIFY, rows);
		// On the right side, the numbers fall in the last 40 pixels of the 200-pixel pane.
		assertTrue(range[0] > 160 && range[1] < 200);
		assertEquals(3, lines(rows));

		rows.clear();
		range = paintNumbers(LineNumberedBorder.RIGHT_SIDE, LineNumberedBorder.RIGHT_JUSTIFY, rows);
		assertTrue(range[0] > 160 && range[1] < 200);
		// the frame is drawn on the side of the numbers
		assertTrue(range[2] > 160 && range[3] < 200);
		assertEquals(3, lines(rows));
	}

	@Test
	public void listItem()
	{
		// setAttribute returns the item, so the calls chain. An attribute set to null reads back
		// as null, the same as a key never set.
		ListItem item = new ListItem("Internet").setAttribute("id", 5).setAttribute("skip", null);
		assertEquals(5, item.getAttribute("id"));
		assertNull(item.getAttribute("skip"));
		assertNull(item.getAttribute(null));
		// Only id appears in the info text; the attribute set to null is left out of it.
		assertEquals("title =Internet; attribute = [id = 5; ]", item.getListItemInfo());

		assertFalse(item.isSelected());
		// The flag starts false, and invertSelected flips it.
		item.invertSelected();
		assertTrue(item.isSelected());
	}
}
