package de.selvodor.tools.gui;

import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

/**
 * Shows an HTML document read-only. A link "#name" scrolls to the anchor of that name.
 */
public class JHtmlPane extends JEditorPane
{
	/**
	 * For the serialisation interface {@link java.io.Serializable Serializable}.
	 */
	private static final long serialVersionUID= 1L;

	private static final int MAX_VIEWPORT_WIDTH= 800;
	private static final int MAX_VIEWPORT_HEIGHT= 600;

	public JHtmlPane(String html)
	{
		super("text/html", html);
		setEditable(false);
		// start at the top, not where the caret was left by setting the text
		setCaretPosition(0);
		addHyperlinkListener(e ->
			{
				String description= e.getDescription();
				if (HyperlinkEvent.EventType.ACTIVATED == e.getEventType()
					&& null != description && description.startsWith("#"))
					scrollToReference(description.substring(1));
			});
	}

	/**
	 * The preferred size, but at most 800 x 600, so that a window packed around a scroll pane
	 * with this pane fits on the screen.
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		Dimension size= getPreferredSize();
		return new Dimension(Math.min(size.width, MAX_VIEWPORT_WIDTH), Math.min(size.height, MAX_VIEWPORT_HEIGHT));
	}
}
