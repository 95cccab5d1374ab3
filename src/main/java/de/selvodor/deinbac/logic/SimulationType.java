/*
 * Enumerates the two simulation types, each carrying two fixed string keys.
 */
package de.selvodor.deinbac.logic;

public enum SimulationType {
	DEINBAC("GameProperties.SimulationType.Deinbac",
			"GameProperties.Deinbac"),
	GAMEOFLIFE("GameProperties.SimulationType.Life",
			"GameProperties.Life");

	public final String key;
	public final String targetPanelKey;
	/**
	 * Stores both keys once; the fields are public final, so callers read them directly.
	 */
	SimulationType(final String key, final String targetPanelKey) {
		this.key = key;
		this.targetPanelKey = targetPanelKey;
	}
    
}
