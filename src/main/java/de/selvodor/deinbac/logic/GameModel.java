/*
 * Builds and holds the simulation chosen in GameProperties. Init creates the matching game, sets
 * the other field to null, and runs the static LifeGame.init before each LifeGame. getSimulatable
 * reads the type from the stored properties again on each call, and getTime forwards to its
 * result.
 */
package de.selvodor.deinbac.logic;

public class GameModel {

  private GameProperties props;

  public DeinbacGame deinbac;

  public LifeGame life;

  public GameModel(GameProperties props) {
    init(props);
  }

  /**
   * @param props GameProperties
   */
  public void init(GameProperties props) {
    this.props = props;

    switch (props.getSimulation()) {
      case DEINBAC:
        this.deinbac = new DeinbacGame(props.getDeinbacProperties());
        this.life = null;
        break;
      case GAMEOFLIFE:
        this.deinbac = null;
        LifeGame.init();
        this.life = new LifeGame(props.getLifeProperties());
        break;
    }
  }

  public Simulatable getSimulatable() {
    Simulatable simulatable = null;
    switch (props.getSimulation()) {
      case DEINBAC:
        simulatable = deinbac;
        break;
      case GAMEOFLIFE:
        simulatable = life;
        break;
    }
    return simulatable;
  }

  public GameProperties getProps() {
    return props;
  }

  public long getTime() {
    return getSimulatable().getTime();
  }
}
