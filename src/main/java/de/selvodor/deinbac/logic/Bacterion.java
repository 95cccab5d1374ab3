package de.selvodor.deinbac.logic;

import de.selvodor.tools.Assert;
import de.selvodor.tools.MathUtil;
import de.selvodor.tools.log.Logger;

import java.awt.Dimension;

/**
 *
 * <br>    3  4  5
 * <br>     / \ /
 * <br>    | x | 2
 * <br>     \ / \ 
 * <br>    0  1  2
 *
 *   ,-------,
 *   | 2 | 1 |
 *  3|  6|  5|
 *   | 3 | 4 |
 *   *-------*
 */
public class Bacterion {

  private static Logger logger = Logger.getRootLogger();

  static {
    logger.setLogLevel(Logger.DEBUG);
  }

  public static final int XSIZE = 4;

  public static final int YSIZE = 4;

  /**
   * Each step moves by 2 in x so x stays even; a diagonal step also moves 1 in y, which keeps the
   * half-row stagger between neighbouring columns. The order is clockwise, and decideDirection
   * treats index 0 as straight on and 3 as reverse.
   */
  public static final Dimension[] DIRECTIONS = new Dimension[] {
      new Dimension(0, -2),
      new Dimension(+2, -1),
      new Dimension(+2, +1),
      new Dimension(0, +2),
      new Dimension(-2, +1),
      new Dimension(-2, -1)};

  public static final int NUMBER_OF_DIRECTIONS = DIRECTIONS.length;

  public static final int NUMBER_OF_GENES = NUMBER_OF_DIRECTIONS;
  
  /**
   * Caps a normalised gene so its weight is at most 2^19; six such weights sum to 3,145,728, which
   * fits the int integral and the int cast in decideDirection.
   */
  private static final int GENE_VALUE_MAX = 19;

  public static final int NULL_ID = -1;

  //  -------------------------------------------------------------------

  private static int nextUnusedID = 0;

  private static int getNextUnusedID() {
    return nextUnusedID++;
  }

  public static void resetNextUnusedID() {
  	nextUnusedID = 0;
  }
  
  //  -------------------------------------------------------------------

  private int id;

  private final int motherID;

  private final int fatherID;

  private int[] genes = new int[NUMBER_OF_GENES];

  /**
   * Running sum of the weights 2^gene, filled by afterInit; the last entry is the total.
   */
  private long probIntegral[] = new long[NUMBER_OF_GENES];
  
  private int x;

  private int y;

  /** current facing direction index */
  private int direction;

  private int energy;

  private int generation;

  private long dateOfLastEvent;

  private long dateOfBirth;

  private final DeinbacProperties props;

  /**
   * Places the bacterion at random, retrying until its whole XSIZE x YSIZE body is inside the
   * world.
   */
  public Bacterion(DeinbacProperties props) {
  	this.props = props;
    do {
      x = 2 * MathUtil.random(props.getXsize() / 2 - 2);
      // x is even, so x % YSIZE is 0 or 2, which gives a y offset of 0 or 1. Example: x=6 gives
      // 6%4=2, so y is shifted by 1.
      y = 2 * MathUtil.random(props.getYsize() / 2 - 2) + (x % YSIZE) / 2;
    } while (! isInsideWorldBorders(x, y, props));

    for (int i = 0; i < NUMBER_OF_GENES; i++) {
      genes[i] = MathUtil.random(8);
    }
    energy = Math.min(props.getInitialEnergy(), props.getMaxEnergy());
    generation = 0;
    dateOfBirth = 0;
    dateOfLastEvent = dateOfBirth;
    direction = MathUtil.random(NUMBER_OF_DIRECTIONS);
    motherID = NULL_ID;
    fatherID = NULL_ID;

    afterInit();

    createGenealogyEntry(this, null, null, 0);
  }

  /**
   * The id is not copied, so afterInit can give the new bacterion a fresh one.
   */
  protected void copyFrom(Bacterion other) {
    for (int i = 0; i < NUMBER_OF_GENES; i++) {
      genes[i] = other.genes[i];
      probIntegral[i] = other.probIntegral[i];
    }
    x = other.x;
    y = other.y;
    direction = other.direction;
    energy = other.energy;
    generation = other.generation;
    dateOfLastEvent = other.dateOfLastEvent;
    dateOfBirth = other.dateOfBirth;
    // supressed id!
  }

  public int getID() {
    return id;
  }

  /**
   * Test whether the XSIZE x YSIZE rectangle at position x/y is completely
   * inside the world borders of world.
   *
   * <br>    3  4  5
   * <br>     / \ /
   * <br>    | x | 2
   * <br>     \ / \
   * <br>    0  1  2
   *
   * @param x int
   * @param y int
   * @param props DeinbacProperties
   * @return boolean
   */
  public static boolean isInsideWorldBorders(int x, int y, DeinbacProperties props) {
    return x >= 0 && x <= props.getXsize() - XSIZE && y >= 0
        && y <= props.getYsize() - YSIZE;
  }

  /**
   * Test whether the given point (pX/pY) is on the XSIZE x YSIZE rectangle
   * pos x/y, wrapping around the world borders.
   *
   * <br>    3  4  5
   * <br>     / \ /
   * <br>    | x | 2
   * <br>     \ / \
   * <br>    0  1  2
   *
   * @param pX int
   * @param pY int
   * @param props DeinbacProperties
   * @return boolean
   */
  public boolean isOverPosition(int pX, int pY, DeinbacProperties props) {
  	// modulo makes the overlap test work across wrapped edges.
  	return MathUtil.modulo (pX - x, props.getXsize()) < XSIZE
        && MathUtil.modulo(pY - y, props.getYsize()) < YSIZE;
  }

  /**
   * Construct a Bacterion by splitting
   * @param mother Bacterion
   * @param dateOfBirth long
   */
  public Bacterion(Bacterion mother, long dateOfBirth) {
  	this.props = mother.props;
    // assume splitting costs 50% of mothers energy
    mother.energy = mother.energy/2;
    copyFrom(mother);
    this.dateOfBirth = dateOfBirth;
    this.dateOfLastEvent = this.dateOfBirth;
    mother.dateOfLastEvent = this.dateOfBirth;
    // copyFrom took the mother's generation, so the child is one generation deeper.
    generation++;
    direction = MathUtil.random(NUMBER_OF_DIRECTIONS);

    motherID = mother.id;
    fatherID = NULL_ID;

    int gene = MathUtil.random(NUMBER_OF_GENES);
    // Mutation: one random gene moves by -1 or +1; afterInit then shifts all genes so the smallest
    // is 0 again.
    genes[gene] += -1 + 2 * MathUtil.random(2);

    afterInit();
    createGenealogyEntry(this, mother, null, dateOfBirth);
  }

  /**
   * Construct a Bacterion from sex.
   *
   * @param mother Bacterion
   * @param father Bacterion
   * @param dateOfBirth long
   */
  public Bacterion(Bacterion mother, Bacterion father, long dateOfBirth) {
  	this.props = mother.props;
    // assume sex costs 1/3rd of each partners energy
    int newEnergy = (mother.energy + father.energy)/3;
    mother.energy = (int)(mother.energy*2d/3d);
    father.energy = (int)(father.energy*2d/3d);
    copyFrom(mother);
    
    energy = newEnergy; // same energy for each child
    this.dateOfBirth = dateOfBirth;
    this.dateOfLastEvent = this.dateOfBirth;
    mother.dateOfLastEvent = this.dateOfBirth;
    father.dateOfLastEvent = this.dateOfBirth;
    generation++;
    direction = MathUtil.random(NUMBER_OF_DIRECTIONS);

    motherID = mother.id;
    fatherID = father.id;
    // fatherGenesLeft counts down from 3 and 0 still passes the check, so at most four genes come
    // from the father; once i + fatherGenesLeft reaches NUMBER_OF_GENES every gene left is his, so
    // at least three.
    int fatherGenesLeft = NUMBER_OF_GENES / 2;
    for (int i = 0; i < NUMBER_OF_GENES; i++) {
      if (fatherGenesLeft >= 0 && (i + fatherGenesLeft >= NUMBER_OF_GENES || 0 == MathUtil.random(2))) {
        genes[i] = father.genes[i];
        fatherGenesLeft--;
      }
    }

    afterInit();
    createGenealogyEntry(this, mother, father, dateOfBirth);
  }

  public void die(long time) {
    // A negative energy marks death; createGenealogyEntry logs "Dying" on it, and addEnergy never
    // goes below 0.
    energy = -1;
    dateOfLastEvent = time;
    createGenealogyEntry(this, null, null, time);
  }

  /**
   * Gives the bacterion a new id, then turns its genes into cumulative weights. Example: genes
   * {3,5,3,4,3,6} with min 3 become {0,2,0,1,0,3}, with weights 1,4,1,2,1,8 and probIntegral
   * 1,5,6,8,9,17.
   */
  protected void afterInit() {
    this.id = getNextUnusedID();

    // create "probabilistic arithmetic"

    // subtract minimum of genes ...
    int min = genes[0];
    for (int i = 0; i < NUMBER_OF_GENES; i++) {
      if (genes[i] < min) {
        min = genes[i];
      }
    }
    // ... and accumulate the weights 2^gene
    int integral = 0;
    for (int i = 0; i < NUMBER_OF_GENES; i++) {
      genes[i] = Math.min(GENE_VALUE_MAX, genes[i] - min);
      integral += 1 << genes[i];
      probIntegral[i] = integral;
    }
  }

  public void createGenealogyEntry(Bacterion bac, Bacterion mother,
                                   Bacterion father, long dateOfBirth) {
    String msg;
    if (bac.getEnergy() < 0) {
      msg = "Dying " + bac.id;
    }
    else if (null == mother) {
      msg = "Creating " + bac.id;
    }
    else if (null == father) {
      msg = "Birth (split) " + bac.id + " of " + mother.id;
    }
    else {
      msg = "Birth (sex) " + bac.id + " of " + mother.id + " and " + father.id;
    }
    logger.debug(dateOfBirth + ": " + msg);
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public void setXY(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public int getEnergy() {
    return energy;
  }

  public int addEnergy(int energy) {
    // Clamped to 0..maxEnergy, so a single large gain or loss cannot overflow the range.
    this.energy = MathUtil.bound(this.energy + energy, 0, props.getMaxEnergy());
    return this.energy;
  }

  public int getMotherID() {
    return motherID;
  }

  public int getFatherID() {
    return fatherID;
  }

  public long getDateOfBirth() {
    return dateOfBirth;
  }

  public long getDateOfLastEvent() {
    return dateOfLastEvent;
  }

  public int[] getGenes() {
    return genes;
  }

  public long getTimeSinceLastEvent(long time) {
    return (time - dateOfLastEvent);
  }

  public boolean isSplittable(long time) {
    return energy >= props.getEnergyForSplit() &&
    	   getTimeSinceLastEvent(time) >= props.getAgeForSplit();
  }

  public boolean isParentable(long time) {
	    return energy >= props.getEnergyForSex() &&
	    	   getTimeSinceLastEvent(time) >= props.getAgeForSex();
  }

  public boolean isPartnerInRangeForSex(Bacterion other) {
    // Manhattan distance on raw coordinates, with no wrap across torus edges.
    return (Math.abs(x - other.x) + Math.abs(y - other.y)) <= XSIZE;
  }

  /**
   * Picks the smallest i with luckyOne < probIntegral[i], so each turn is chosen with probability
   * weight/total. Example: with total 17, luckyOne=5 gives i=2.
   */
  public void decideDirection() {
    int luckyOne = MathUtil.random((int)probIntegral[NUMBER_OF_GENES-1]);
    int dir = 0;

    for (int i = NUMBER_OF_GENES-1; i >= 0; i--) {
      if (luckyOne < probIntegral[i]) {
        dir=i;
      }
    }
    // dir is a turn relative to the current heading, not an absolute direction.
    direction = (direction+dir) % Bacterion.NUMBER_OF_DIRECTIONS;
  }

  public void move() {
    decideDirection();
    int newX = x + DIRECTIONS[direction].width;
    int newY = y + DIRECTIONS[direction].height;

    if (props.isWorldTorus()) {
      newX = MathUtil.modulo(newX, props.getXsize());
      newY = MathUtil.modulo(newY, props.getYsize());
    }
    else {
      // Without a torus, a move that would leave the body partly outside the world is dropped and
      // the bacterion stays in place.
      if (!isInsideWorldBorders(newX, newY, props)) {
        newX = x;
        newY = y;
      }
    }
    x = newX;
    y = newY;
    Assert.assertTrue(x >= 0);
    Assert.assertTrue(x < props.getXsize());
    Assert.assertTrue(y >= 0);
    Assert.assertTrue(y < props.getYsize());
  }
}
