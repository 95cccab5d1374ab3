/*
 * Draws the running simulation on a Swing panel and turns mouse clicks into playfield actions.
 * Each playfield cell covers a square of magnification pixels, chosen by the zoom level. Painting
 * centres the playfield and stores its top-left corner in offset, which mouseClicked uses to map
 * pixels back to cells, so clicks rely on the offsets of the last paint. For the DEINBAC
 * simulation each bacterion is also drawn as an outline, and setDisplayed(false) turns off both
 * painting and click handling.
 */
package de.selvodor.deinbac.gui;

import de.selvodor.deinbac.logic.Bacterion;
import de.selvodor.deinbac.logic.DeinbacGame;
import de.selvodor.deinbac.logic.DeinbacProperties;
import de.selvodor.deinbac.logic.GameModel;
import de.selvodor.deinbac.logic.SimulationType;
import de.selvodor.tools.Assert;
import de.selvodor.tools.PlayfieldDimension;
import de.selvodor.tools.log.Logger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * main canvas for simulation.
 */

class DeinbacMainCanvas extends JPanel implements MouseListener {
	
	/** constant serialVersionUID */
	private static final long serialVersionUID = 1L;

	public static final Dimension MINIMUM_SIZE_IN_PIXEL = new Dimension(100,50);
	
	/**
	 * Both arrays are indexed by zoomLevel and must keep the same length; at magnification 8 and 4
	 * the filled box is one pixel short of the cell, leaving a dark gap between cells.
	 */
	static final int[] MAGNIFICATIONS = { 8, 4, 2, 1 };
	static final int[] BOXSIZES = { 7, 3, 2, 1 };
		
    /** Horizontal and vertical offset of the playfield on the canvas */
    public int[] offset = { 50, 30 };
	
	private DeinbacMainWindow parent;
	private boolean isDisplayed = true;
	/** von zoomLevel abhängige Vergrößerung */
	private int magnification;
	/** Index in MAGNIFICATIONS und BOXSIZES */
	private int zoomLevel;
	
	private Logger logger = Logger.getLogger(this.getClass());
	

	/** constructor */
	public DeinbacMainCanvas(DeinbacMainWindow parent) {
		this.parent = parent;
		setBackground(Color.black);
		// Zoom level 1 gives magnification 4; it must be set before any size query, since
		// getMinimumSize multiplies by magnification.
		setZoomLevel(1);
		addMouseListener(this);
	}
	

/* ******************** mouseInput-abwehr ******************** */
	
	@Override
	public void mouseClicked(MouseEvent event) {
		logger.trace("mouseClicked: "+event.paramString());
		if (isDisplayed) {
			// location on playfield
			int			xIndex = Math.floorDiv(event.getX()-offset[0], magnification);
			int			yIndex = Math.floorDiv(event.getY()-offset[1], magnification);
			// handle and delegate for the simulation
			PlayfieldDimension	 size = parent.getModel().getSimulatable().getPlayfieldSize();
            switch (parent.getModel().getProps().getSimulation()) {
				// Position info is only requested for clicks inside the playfield bounds.
				case DEINBAC:
					if ((0<=xIndex) && (xIndex<size.getWidth())
						&& (0<=yIndex) && (yIndex<size.getHeight())) {
						parent.showPositionInfo(xIndex,yIndex);
					}
					break;
				// Toggles the clicked cell, then repaints at once so the change shows without
				// waiting for the next frame.
				case GAMEOFLIFE:
					parent.getModel().life.togglePlayfieldAt(xIndex, yIndex);
					repaint();
					break;
				default:
					break;
			}
		}
	}
	@Override
	public void mousePressed(MouseEvent event) {
	}
	@Override
	public void mouseReleased(MouseEvent event) {
	}
	@Override
	public void mouseEntered(MouseEvent event) {
	}
	@Override
	public void mouseExited(MouseEvent event) {
	}

	
/* ******************** setter/getter ******************** */

 	@Override
	public Dimension getPreferredSize() {
		// Preferred and minimum size are the same, so layouts size the panel to the zoomed
		// playfield.
		return getMinimumSize();
	}


	@Override
	public Dimension getMinimumSize() {
		PlayfieldDimension size = parent.getModel().getSimulatable().getPlayfieldSize();
		// For example, a 200-cell-wide field at magnification 4 needs 800 pixels, while a 10-cell
		// field gives 40, which is raised to 100.
		int width = Math.max(size.getWidth()*magnification, MINIMUM_SIZE_IN_PIXEL.width);
		int	height = Math.max(size.getHeight()*magnification, MINIMUM_SIZE_IN_PIXEL.height);
		return new Dimension(width, height);
	}


	@Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (isDisplayed) mypaint(g);
    }

	/** paints the main-panel showing state of the simulation */
    private void mypaint(Graphics g) {
    	GameModel model = parent.getModel();
    	// Dimensionen (bei Canvas-Größe kann eine Verschiebung notwendig werden)
		PlayfieldDimension	simDim = model.getSimulatable().getPlayfieldSize();
    	Dimension size = new Dimension(	simDim.getWidth()*magnification,
    									simDim.getHeight()*magnification);
    	Dimension canvasSize = getSize();
    	// Centres the playfield: a 900-pixel canvas with an 800-pixel field gives offset 50; a
    	// narrower canvas gives 0, so the field starts at the edge instead of a negative position.
    	offset[0] = Math.max(0, (canvasSize.width-size.width)/2);
		offset[1] = Math.max(0, (canvasSize.height-size.height)/2);
    	int boxsize = BOXSIZES[zoomLevel];
        // Hintergrund
        g.setColor(getBackground());
        setBackground(Color.decode("0x000040"));
        // Spielfeldfläche
        g.setColor(Color.black);
        g.fillRect(offset[0],offset[1], size.width, size.height);
        // playfield
        g.setColor(Color.gray);
        for (int x=0; x<simDim.getWidth(); x++) {
            for (int y=0; y<simDim.getHeight(); y++) {
                // Value 0 is skipped so the black field shows through, 1 is gray and -1 dark gray;
                // any other value keeps the colour of the previous cell.
                int			mode = model.getSimulatable().getPlayfieldAt(x, y);
                if (0==mode) continue;
                switch (mode) {
                    case 1 : g.setColor(Color.gray); break;
                    case -1: g.setColor(Color.darkGray.darker()); break;
                }
                g.fillRect(offset[0]+magnification*x, offset[1]+magnification*y, boxsize, boxsize);
            }
        }
        // Bacterions
        if (model.getProps().getSimulation()==SimulationType.DEINBAC) {
	        DeinbacGame		deinbac = parent.getModel().deinbac;
	    	DeinbacProperties	props = deinbac.getProps();
	    	Shape		paintClip = g.getClip();
	        for (Bacterion bact: deinbac.getBacterions()) {
	            Assert.assertNotNull(bact);
	            // Bacterions with negative energy are not drawn.
	            if (bact.getEnergy()>=0) {
	            	// Farbe nach Alter und Energie
	                if (deinbac.getAge(bact)>10) {
	                	Color	color = Color.magenta;
	                	int energy = bact.getEnergy();
	                	int count = 0;
	                	if (props.getEnergyForSplit()<=energy) count++;
	                	if (props.getEnergyForSex()<=energy) count++;
	                	if (0==count) color = color.darker();
	                	else if (2==count) color = color.brighter();
	                    g.setColor(color);
	                } else g.setColor(Color.yellow);
	                int	bactx = bact.getX();
	                int bacty = bact.getY();
	                int bactxsize = props.getXsize();
	                int bactysize = props.getYsize();
	                Assert.assertTrue(0<=bactx);
	                Assert.assertTrue(0<=bacty);
	                // Überlauf-Clippen
	                int		startx = bactx;
	                int		starty = bacty;
                    boolean clipping = false;
	                // A bacterion spans 4 cells, so near the right or bottom edge it is also drawn
	                // shifted back by the field size: width 100, x=98 gives startx -2, drawing at
	                // -2 and 98 under a playfield clip.
	                if (bactxsize-4<bactx) {
	                	startx = bactx-bactxsize;
	                	clipping = true;
	                }
	                if (bactysize-4<bacty) {
	                	starty = bacty-bactysize;
	                	clipping = true;
	                }
	                if (clipping) g.clipRect(offset[0],offset[1], magnification*simDim.getWidth(), magnification*simDim.getHeight());  
                    // Draws one, two or four copies, depending on which edges are crossed; width
                    // magnification*4-1 makes drawRect cover exactly 4 cells.
                    for (int ix=startx; ix<=bactx; ix+=bactxsize) {
                        for (int iy=starty; iy<=bacty; iy+=bactysize) {
                            g.drawRect(	offset[0]+magnification*ix, offset[1]+magnification*iy,
                            			magnification*4-1, magnification*4-1);
                        }
                    }
                    // Restore the paint clip so later drawing is not clipped to the playfield.
                    if (clipping) g.setClip(paintClip);
	            }
	        }
        }
    }


	public boolean isDisplayed(){
		return isDisplayed;
	}
	public void setDisplayed(boolean isDisplayed) {
		this.isDisplayed = isDisplayed;
	}

	
	public int getMagnification() {
		return magnification;
	}
	public int getZoomLevel() {
		return zoomLevel;
	}
	/**
	 * zoomLevel must lie between 0 and 3, or the array lookup throws.
	 */
	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
		magnification = MAGNIFICATIONS[this.zoomLevel];
	}
    
}
