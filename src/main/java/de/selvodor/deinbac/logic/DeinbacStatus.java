/*
 * Mutable per-game state used by DeinbacGame: time, board, population and fractional mana carries.
 */
package de.selvodor.deinbac.logic;

import java.util.ArrayList;
import java.util.List;

class DeinbacStatus {

    public List<Bacterion> currentBacterions = new ArrayList<>();

    public long time;

    public double manaToGrow;

    public double manaToGrowInCockaigne;

    public ManaWorld board;
  }
