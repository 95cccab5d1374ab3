package de.selvodor.tools.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box that shows each item by a text and an icon of its own.
 */
public class JIconComboBox<E> extends JComboBox<E>
{
	/**
	 * For the serialisation interface {@link java.io.Serializable Serializable}.
	 */
	private static final long serialVersionUID= 1L;

	/**
	 * @param texts one a item, in the same order
	 * @param icons one a item, in the same order; an entry may be null
	 */
	public JIconComboBox(final E[] items, final String[] texts, final Icon[] icons)
	{
		super(items);
		setRenderer(new DefaultListCellRenderer()
		{
			private static final long serialVersionUID= 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				for (int i= 0; i < items.length; i++)
				{
					if (items[i] == value)
					{
						setText(texts[i]);
						setIcon(icons[i]);
					}
				}
				return this;
			}
		});
	}
}
