/*
 * Holds the tunable settings of the bacteria simulation as plain fields with defaults. Mana rates
 * are stored per field and turned into totals on demand by multiplying with the world area, so
 * changing xsize or ysize changes every derived total. The cockaigne rate is scaled to a block one
 * COCKAIGNE_RATIO-th of each side. Setters store values unchecked.
 */
package de.selvodor.deinbac.logic;

import de.selvodor.tools.Assert;

public class DeinbacProperties
    implements Cloneable {

	/**
	 * Cockaigne totals are divided by this squared: 0.00032 per field on a 320 by 200 world gives
	 * 0.32 per round.
	 */
	public static final int COCKAIGNE_RATIO = 8;
	
  private int xsize = 320;
  private int ysize = 200;

  private boolean isWorldTorus = true;

  /**
   * Per-field chance or density of initial mana; values above 0.05 switch DeinbacGame to seeding
   * each cell by chance.
   */
  private double initialManaToGrowPerField = 0.0078;
  /**
   * The default gives 4.7e-06 * 64000 = 0.3008 mana growths per round over the whole world.
   */
  private double manaToGrowEachRoundPerField = 4.7e-06;

  /** additionally in cockaigne field */
  private double manaToGrowEachRoundInCockaignePerField = 0.00032;

  /**
   * Energy gained per mana cell eaten; moving costs 1 per round.
   */
  private int manaEnergy = 40;
  private int initialEnergy = 100;
  private int maxEnergy = 1500;

  private int ageForSex = 300;
  private int energyForSex = 750;

  private int ageForSplit = 800;
  private int energyForSplit = 1000;

  private int initialNumberOfBacterions = 50;

  private boolean isGenealogyGraph = false;

  /**
   * Takes manaEnergy's default of 40 when the object is built; later calls to setManaEnergy leave
   * it unchanged.
   */
  private int trendChartFrequency = manaEnergy;

  public int getAgeForSex() {
    return ageForSex;
  }

  public void setAgeForSex(int ageForSex) {
    this.ageForSex = ageForSex;
  }

  public int getAgeForSplit() {
    return ageForSplit;
  }

  public void setAgeForSplit(int ageForSplit) {
    this.ageForSplit = ageForSplit;
  }

  public int getEnergyForSex() {
    return energyForSex;
  }

  public void setEnergyForSex(int energyForSex) {
    this.energyForSex = energyForSex;
  }

  public int getEnergyForSplit() {
    return energyForSplit;
  }

  public void setEnergyForSplit(int energyForSplit) {
    this.energyForSplit = energyForSplit;
  }

  public int getTrendChartFrequency() {
    return trendChartFrequency;
  }

  public void setTrendChartFrequency(int trendChartFrequency) {
    this.trendChartFrequency = trendChartFrequency;
  }

  public int getInitialEnergy() {
    return initialEnergy;
  }

  public void setInitialEnergy(int initialEnergy) {
    this.initialEnergy = initialEnergy;
  }

  /**
   * The amount is supposed to be > 0.
   * It ranges the amount of mana a gameofdeinbac starts with
   * @return int - total square fields full of mana
   */
  public int getInitialManaToGrow() {
    // The default is 0.0078 * 64000 = 499.2, rounded to 499.
    return (int)Math.round(fromPerField(initialManaToGrowPerField, 1));
  }

  public double getInitialManaToGrowPerField() {
    return initialManaToGrowPerField;
  }

  public void setInitialManaToGrowPerField(double initialManaToGrowPerField) {
    this.initialManaToGrowPerField = initialManaToGrowPerField;
  }

  public double getManaToGrowEachRound() {
    return fromPerField(manaToGrowEachRoundPerField, 1);
  }

  public double getManaToGrowEachRoundPerField() {
    return manaToGrowEachRoundPerField;
  }

  public void setManaToGrowEachRoundPerField(double manaToGrowEachRoundPerField) {
    this.manaToGrowEachRoundPerField = manaToGrowEachRoundPerField;
  }

  public double getManaToGrowEachRoundInCockaigne() {
    return fromPerField(manaToGrowEachRoundInCockaignePerField, COCKAIGNE_RATIO);
  }

  public double getManaToGrowEachRoundInCockaignePerField() {
    return manaToGrowEachRoundInCockaignePerField;
  }

  public void setManaToGrowEachRoundInCockaignePerField(double val) {
    manaToGrowEachRoundInCockaignePerField = val;
  }

  private double fromPerField(double a, int invFactor) {
    // Multiplies by the area and divides by invFactor twice; invFactor 1 gives the whole-world
    // total.
    return a * xsize * ysize / invFactor / invFactor;
  }

  public int getInitialNumberOfBacterions() {
    return initialNumberOfBacterions;
  }

  public void setInitialNumberOfBacterions(int initialNumberOfBacterions) {
    this.initialNumberOfBacterions = initialNumberOfBacterions;
  }

  public boolean isGenealogyGraph() {
    return isGenealogyGraph;
  }

  public void setGenealogyGraph(boolean isGenealogyGraph) {
    this.isGenealogyGraph = isGenealogyGraph;
  }

  public boolean isWorldTorus() {
    return isWorldTorus;
  }

  public void setWorldTorus(boolean isWorldTorus) {
    this.isWorldTorus = isWorldTorus;
  }

  public int getManaEnergy() {
    return manaEnergy;
  }

  public void setManaEnergy(int manaEnergy) {
    this.manaEnergy = manaEnergy;
  }

  public int getMaxEnergy() {
    return maxEnergy;
  }

  public void setMaxEnergy(int maxEnergy) {
    this.maxEnergy = maxEnergy;
  }

  public int getXsize() {
    return xsize;
  }

  public void setXsize(int xsize) {
    this.xsize = xsize;
  }

  public int getYsize() {
    return ysize;
  }

  public void setYsize(int ysize) {
    this.ysize = ysize;
  }

  @Override
  public DeinbacProperties clone() {
  	// Object.clone copies every field, and since all of them are primitives the copy shares no
  	// state with this one.
  	DeinbacProperties result = null;
  	try {
			result = (DeinbacProperties) super.clone();
		} catch (CloneNotSupportedException e) {
			Assert.assertTrue(false);
		}
  	return result;
  }
}
