/*
 * Draws the population trend as a dot plot on black: each recorded entry becomes one column, and
 * each non-time value becomes one coloured dot scaled against the largest value seen so far for
 * that series. step polls the game clock and, every trendChartFrequency ticks, fetches a fresh
 * trend snapshot from the main window and reports whether its length changed. A shrinking trend
 * resets the scaling so that old maxima do not flatten new curves.
 */
package de.selvodor.deinbac.gui;

import de.selvodor.deinbac.logic.DeinbacGame;
import de.selvodor.deinbac.logic.DeinbacTrendChartEntry;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JPanel;

class DeinbacTrendChartCanvas extends JPanel
{
    /**
     * For the serialisation interface {@link java.io.Serializable Serializable}.
     */
    private static final long serialVersionUID= 1L;
    
	/**
	 * COLORS[j] colours series j, and index 0 also draws the time axis.
	 */
	private static final Color[] COLORS= {Color.white, Color.magenta, Color.yellow, Color.gray};

	private DeinbacMainWindow mainWindow;
	private ArrayList<DeinbacTrendChartEntry> trend;
	// running maximum per value, used for vertical scaling
	private long[] maxes= new long[DeinbacTrendChartEntry.SIZE];
	
    DeinbacTrendChartCanvas(DeinbacMainWindow mainWindow)
    {
    	this.mainWindow= mainWindow;
    	
    	setDoubleBuffered(true);
    	
		clearScaling();
    }
    
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.setColor(Color.black);
		
		int x;
		int y;
		int h= getHeight();
		int w= getWidth();
		g.fillRect(0, 0, w, h);
		y= h;
		// time axis: y stays at border
		g.setColor(COLORS[0]);
		g.drawLine(0, y, w, y);

		int freq= mainWindow.getModel().deinbac.getProps().getTrendChartFrequency();
		if (null != trend && 0 < freq)
		{
			for (int i= 0; i < trend.size(); i++)
			{
				DeinbacTrendChartEntry entry= trend.get(i);
				
				long time= entry.getTime();
				// The column comes from time divided by the sampling frequency, so with frequency
				// 10 an entry at time 250 lands at x = 25.
				x= (int) (time / freq);
				// time axis marker
				if (99 == i % 100)
				{
					g.setColor(COLORS[0]);
					g.drawLine(x, h, x, h - 2);
					g.drawString(Long.toString(time), x, h - 6);
				}
				
				for (int j= DeinbacTrendChartEntry.SIZE - 1; j > DeinbacTrendChartEntry.IDX_TIME; j--)
				{
					long value= entry.get(j);

					// The maximum only grows during painting, so the scale can widen but never
					// narrows until clearScaling.
					maxes[j]= Math.max(maxes[j], value);

					// Scaled to the panel height: with h = 100, value 30 and maximum 60, v is 50
					// and the dot is drawn at y = 50.
					long v= value * h / maxes[j];
					y= h - (int) v;
					g.setColor(COLORS[j]);
					g.drawLine(x, y, x, y);
				}
			}
		}
	}
    
    private int getLength()
    {
    	return (null == trend ? 0 : trend.size());
    }
    
	@Override
	public Dimension getPreferredSize()
	{
		// One pixel per entry, at least 200 wide and fixed at 100 high.
		int w= Math.max(getLength(), 200);
		return new Dimension(w, 100);
	}

	@Override
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public boolean step()
	{
		boolean changed= false;
		DeinbacGame game= mainWindow.getModel().deinbac;
		int freq= game.getProps().getTrendChartFrequency();

		// Samples only on ticks that are multiples of the frequency, and never when it is 0 or
		// less.
		if (0 < freq && 0 == ((game.getTime() % freq)))
		{
			// It's time to record the trend
			int oldLength= getLength();
			
			trend= mainWindow.getTrend();

			int newLength= getLength();
			
			if (oldLength != newLength)
			{
				changed= true;
				
				// Fewer entries than before means a new trend, so the maxima start over at 1.
				if (oldLength > newLength)
					clearScaling();
			}
		}
		
		return changed;	
	}


	private void clearScaling()
	{
		// Starting at 1 keeps the scaling division away from zero.
		for (int i= 0; i < maxes.length; i++)
			maxes[i]= 1;
	}
}
