/*
 * Square Icon of a fixed size that reserves layout space and outlines its bounds only when given a
 * fill color; the default is 11 pixels with no color, so it paints nothing.
 */
package com.seldevia.app.common.ui.graphical.widgets.sortabletable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A simple blank Icon for use on JButtons etc.
 */
public class BlankIcon implements Icon 
{
  private Color m_fillColor;
  private int m_size;
  public BlankIcon() 
  {
    this(null, 11);
  }
  
  public BlankIcon(final Color color, final int size) 
  {
    m_fillColor = color;
    m_size = size;
  }
  
  public void paintIcon(final Component c, 
                        final Graphics g, 
                        final int x, 
                        final int y) 
  {
    if (m_fillColor != null) 
    {
      g.setColor(m_fillColor);
      // drawRect covers width+1 pixels, so size-1 keeps the outline inside the size-by-size area.
      g.drawRect(x, y, m_size-1, m_size-1);
    }
  }
  
  public int getIconWidth() 
  {
    return m_size;
  }
  
  public int getIconHeight() 
  {
    return m_size;
  }
}
