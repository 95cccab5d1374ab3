/*
 * Starts the application: main runs the base class's pre-create step, then passes a new instance
 * and the command-line arguments to its post-create step, while the overrides supply the resource
 * path, the message bundle and the main window.
 */
package de.selvodor.deinbac.gui;

import de.selvodor.tools.Messages;
import de.selvodor.tools.gui.ApplicationOrApplet;

import java.awt.Frame;

/**
 * Deinbac-Application.
 */
public class Deinbac extends ApplicationOrApplet {

	/** constant serialVersionUID */
	private static final long serialVersionUID = 1L;

	
	/** constructor */
	public Deinbac() {}
	

	/** main() */
	public static void main(String[] args) {
		applicationPreCreate();
		applicationPostCreate(new Deinbac(), args);
	}


	@Override
	protected String getPathToResources() {
		return "de/selvodor/deinbac/resources";
	}


	@Override
	protected Messages createMessages() {
		// The language comes from the parameter named language; findParameter must return it
		// non-null here, since getValue is called on the result.
		return new Messages(	"de.selvodor.deinbac.logic.messages",
								"DeinBac",
								"v2.0",
								"Copyright 1988-2024 Jane Example (jane@mail.example)",
								"An evolutionary simulation",
								"An evolutionary simulation",
								Messages.DEFAULT_LOCALES,
								findParameter("language").getValue(),
								1
							);
	}


	@Override
	protected Frame createFrame() {
		return new DeinbacMainWindow(this);
	}

}
