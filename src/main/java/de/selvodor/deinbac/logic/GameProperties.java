/*
 * Bundles the simulation type, GAMEOFLIFE by default, with one property set per simulation.
 */
package de.selvodor.deinbac.logic;

/**
 * A GameProperties is given at construction or update and is transient.
 */
public class GameProperties
    implements Cloneable {

  private SimulationType simulation = SimulationType.GAMEOFLIFE;

  private DeinbacProperties deinbacProperties = new DeinbacProperties();

  private LifeProperties lifeProperties = new LifeProperties();

  public GameProperties() {
  }

  public SimulationType getSimulation() {
    return simulation;
  }

  public void setSimulation(SimulationType simulation) {
    this.simulation = simulation;
  }

  public DeinbacProperties getDeinbacProperties() {
    return deinbacProperties;
  }

  public void setDeinbacProperties(DeinbacProperties deinbacProperties) {
    this.deinbacProperties = deinbacProperties;
  }

  public LifeProperties getLifeProperties() {
    return lifeProperties;
  }

  public void setLifeProperties(LifeProperties lifeProperties) {
    this.lifeProperties = lifeProperties;
  }

  @Override
  public GameProperties clone() {
    // Builds a new instance and clones each nested property set instead of sharing it; the
    // getters, by contrast, hand out the live nested objects, so edits through them change this
    // instance.
    GameProperties props = new GameProperties();
    props.simulation = simulation;
    props.deinbacProperties = deinbacProperties.clone();
    props.lifeProperties = lifeProperties.clone();
    return props;
  }

}
