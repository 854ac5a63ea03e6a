package com.seldevia.app.common.ui.graphical.widgets.sortabletable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * A bevelled triangle pointing up or down, sized like BlankIcon. A pressed icon swaps the light
 * and dark edges so it looks sunken.
 */
public class BevelArrowIcon implements Icon
{
  public static final int UP   = 0;
  public static final int DOWN = 1;

  private static final int DEFAULT_SIZE = 11;

  private final int m_direction;
  private final Color m_edge1;
  private final Color m_edge2;
  private final Color m_fill;

  /**
   * @param direction UP or DOWN
   * @param isRaisedView whether the icon sits on a raised surface, which gives lighter edges
   * @param isPressedView whether the icon is drawn pressed
   */
  public BevelArrowIcon(final int direction, final boolean isRaisedView, final boolean isPressedView)
  {
    m_direction = direction;
    Color theLight = UIManager.getColor(isRaisedView ? "controlLtHighlight" : "controlHighlight");
    Color theDark = UIManager.getColor(isRaisedView ? "controlShadow" : "controlDkShadow");
    if (theLight == null)
    {
      theLight = Color.white;
    }
    if (theDark == null)
    {
      theDark = Color.darkGray;
    }
    m_edge1 = isPressedView ? theDark : theLight;
    m_edge2 = isPressedView ? theLight : theDark;
    Color theFill = UIManager.getColor("controlShadow");
    m_fill = (theFill == null) ? Color.gray : theFill;
  }

  public void paintIcon(final Component c, final Graphics g, final int x, final int y)
  {
    int theLast = DEFAULT_SIZE - 1;
    int theMiddle = theLast / 2;
    int[] theXs = new int[] { x, x + theLast, x + theMiddle };
    int[] theYs;
    if (m_direction == DOWN)
    {
      theYs = new int[] { y + 1, y + 1, y + theLast };
    }
    else
    {
      theYs = new int[] { y + theLast, y + theLast, y + 1 };
    }
    g.setColor(m_fill);
    g.fillPolygon(theXs, theYs, 3);
    // The left slope and, for an up arrow, the base take the first edge colour; the rest the second.
    g.setColor(m_edge1);
    g.drawLine(theXs[0], theYs[0], theXs[2], theYs[2]);
    g.setColor(m_edge2);
    g.drawLine(theXs[1], theYs[1], theXs[2], theYs[2]);
    g.setColor(m_direction == DOWN ? m_edge2 : m_edge1);
    g.drawLine(theXs[0], theYs[0], theXs[1], theYs[1]);
  }

  public int getIconWidth()
  {
    return DEFAULT_SIZE;
  }

  public int getIconHeight()
  {
    return DEFAULT_SIZE;
  }
}
