/*
 * Runs the bacteria simulation on a mana board. The constructor seeds mana and the first bacteria.
 * Each step lets every bacterion starve, split, or eat, move and mate, then grows mana and may
 * record a trend sample. Births and deaths go to a scratch list that replaces the population only
 * after the round, so newborns act from the next round on.
 */
package de.selvodor.deinbac.logic;

import de.selvodor.tools.MathUtil;
import de.selvodor.tools.PlayfieldDimension;

import java.util.ArrayList;
import java.util.List;

public class DeinbacGame
 extends Simulatable {

  private final DeinbacProperties props;

  private DeinbacStatus status = new DeinbacStatus();

  /**
   * Scratch population for the round in progress, refilled from the current list at each step.
   */
  private List<Bacterion> nextBacterions = new ArrayList<>();

  /** contains all current bacterions PLUS previous bacterions */
  private List<Bacterion> genealogy = new ArrayList<>();

  private List<DeinbacTrendChartEntry> trend = new ArrayList<>();

  /**
   * Clears mana in the XSIZE by YSIZE block cornered at x/y, wrapping both axes, and counts the
   * cells for which getAndSetAt reported true; for example x = xs - 1 covers columns xs - 1, 0, 1
   * and 2.
   */
  public int eatAt(final int x, final int y) {
    int xs = props.getXsize();
    int ys = props.getYsize();

    int eaten = 0;
    for (int ix = 0; ix < Bacterion.XSIZE; ix++) {
      for (int iy = 0; iy < Bacterion.YSIZE; iy++) {
        int absoluteX = MathUtil.modulo(x + ix, xs);
        int absoluteY = MathUtil.modulo(y + iy, ys);
        if (status.board.getAndSetAt(absoluteX, absoluteY, false)) {
          eaten++;
        }
      }
    }
    return eaten;
  }

  @Override
  public PlayfieldDimension getPlayfieldSize() {
    return new PlayfieldDimension(props.getXsize(), props.getYsize());
  }

  @Override
  public int getPlayfieldAt(int x, int y) {
    return status.board.getAt(x, y) ? 1 : 0;
  }

  public synchronized List<Bacterion> getBacterions() {
    return new ArrayList<>(status.currentBacterions);
  }

  public synchronized List<Bacterion> getBacterionsOverPosition(int x, int y) {
  	ArrayList<Bacterion> list = new ArrayList<>();
  	for (Bacterion bac : status.currentBacterions) {
  	  if (bac.isOverPosition(x, y, props)) {
  	  	list.add(bac);
  	  }
  	}
    return list;
  }

  public DeinbacProperties getProps() {
    return props;
  }

  @Override
  public long getTime() {
    return status.time;
  }

  public long getAge(Bacterion bac) {
    return bac.getTimeSinceLastEvent(status.time);
  }

  public synchronized List<Bacterion> getGenealogySnapshot() {
    return new ArrayList<>(genealogy);
  }

  public synchronized ArrayList<DeinbacTrendChartEntry> getTrendSnapshot() {
    return new ArrayList<>(trend);
  }

  /**
   * Grows mana once per whole unit of a fractional carry and keeps the rest: at the default 0.3008
   * per round, four rounds reach 1.2032, which gives one growth and leaves 0.2032.
   */
  protected void rainMana() {
    status.manaToGrow += props.getManaToGrowEachRound();
    while (1 <= status.manaToGrow) {
      status.board.growMana();
      status.manaToGrow -= 1;
    }

    status.manaToGrowInCockaigne += props.getManaToGrowEachRoundInCockaigne();
    while (1 <= status.manaToGrowInCockaigne) {
      status.board.growManaInCockaigne();
      status.manaToGrowInCockaigne -= 1;
    }
  }

  /**
   * Works in priority order: a starved bacterion dies and leaves the next population; a splittable
   * one spawns a mutant and stays put; otherwise it eats, moves and may mate with the first ready
   * partner in range.
   */
  protected void moveBacterion(Bacterion bacterion) {
    if (bacterion.getEnergy() <= 0) {
      // already starved in last round
      bacterion.die(status.time);
      nextBacterions.remove(bacterion);
    }
    else {
      if (bacterion.isSplittable(status.time)) {
        Bacterion mutant = new Bacterion(bacterion, status.time);
        nextBacterions.add(mutant);
        genealogy.add(mutant);
        // this bacterion won't move: it becomes copied
      }
      else {
        if (bacterion.getDateOfBirth() == status.time) {
          // don't eat in same round like birth ...
          // ... don't move (it's weakend by creating a child / giving birth)
        }
        else {
          // eat first, die afterwards
          int eaten = eatAt(bacterion.getX(), bacterion.getY());
          // -1 models the energy used for movement
          bacterion.addEnergy(props.getManaEnergy() * eaten - 1);
          bacterion.move();

          if (bacterion.isParentable(status.time)) {
            // Only the population from the start of the round is scanned, so cubs born this round
            // never serve as partners.
            for (Bacterion partner : status.currentBacterions) {
              if (partner.getID() != bacterion.getID()) {
                if (partner.isParentable(status.time) &&
                    bacterion.isPartnerInRangeForSex(partner)) {
                  Bacterion cub = new Bacterion(bacterion, partner, status.time);
                  nextBacterions.add(cub);
                  genealogy.add(cub);
                  break;
                }
              }
            }
          }
        }
      }
    }
  }

  protected void createTrendRecord() {
    long energySum = 0;
    int count = 0;
    for (Bacterion bac : status.currentBacterions) {
      energySum += bac.getEnergy();
      count++;
    }
    // For example energies 100 and 151 give 126; an empty population gives 0.
    int averageEnergy = count>0?Math.round((float)energySum/count):0;

    DeinbacTrendChartEntry entry = new DeinbacTrendChartEntry(status.time,
        count, averageEnergy, status.board.getAmountOfMana());
    trend.add(entry);
  }

  @Override
  public synchronized boolean step() {
    boolean hasBacterions = ! status.currentBacterions.isEmpty();
    if (hasBacterions) {
      status.time++;

      nextBacterions.clear();
      nextBacterions.addAll(status.currentBacterions);
      for (Bacterion bacterion : status.currentBacterions) {
        moveBacterion(bacterion);
      }
      // Swapped only after the loop, because changing currentBacterions during the for-each would
      // make its iterator throw.
      status.currentBacterions.clear();
      status.currentBacterions.addAll(nextBacterions);

      rainMana();
      int trendChartFrequency = props.getTrendChartFrequency();
      // A frequency of 0 or less turns trend records off.
      if (0<trendChartFrequency && 0 == status.time % trendChartFrequency) {
        createTrendRecord();
      }
    }
    return hasBacterions;
  }

  public DeinbacGame(DeinbacProperties aProps) {
    this.props = aProps;

    // The ID counter is static and shared by all games, so each game restarts it at 0.
    Bacterion.resetNextUnusedID();

    status.time = 0;
    status.manaToGrow = 0;
    status.manaToGrowInCockaigne = 0;
    status.board = new ManaWorld(props.getXsize(), props.getYsize());

    // initial mana
    final double initialManaToGrowPerField = props.getInitialManaToGrowPerField();
    // Above a per-field chance of 0.05 each empty cell is seeded independently; otherwise growMana
    // is called the rounded total number of times, 499 with the defaults.
    if (0.05 < initialManaToGrowPerField) {
      // seed each field with mana by probability

      for (int x = 0; x < props.getXsize(); x++) {
        for (int y = 0; y < props.getYsize(); y++) {
          boolean alreadyMana = status.board.getAt(x, y);
          if (! alreadyMana) {
            if (Math.random() < initialManaToGrowPerField) {
              status.board.setAt(x, y, true);
            }
          }
        }
      }
    }
    else {
      for (int i = 0; i < props.getInitialManaToGrow(); i++) {
        status.board.growMana();
      }
    }

    for (int i = 0; i < props.getInitialNumberOfBacterions(); i++) {
      Bacterion bac = new Bacterion(props);
      status.currentBacterions.add(bac);
      genealogy.add(bac);
    }
  }
}
