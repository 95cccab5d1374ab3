/*
 * Stores one trend sample of time, population, average energy and mana in a long array, so charts
 * can read any value by its IDX constant through get and getSize.
 */
package de.selvodor.deinbac.logic;

public class DeinbacTrendChartEntry {

  public static final int SIZE = 4;

  public static final int IDX_TIME = 0;

  public static final int IDX_BACS = 1;

  public static final int IDX_ENRG = 2;

  public static final int IDX_MANA = 3;

  private final long[] arr = new long[SIZE];

  public DeinbacTrendChartEntry(long time, int bacterions, int energy, long mana) {
    arr[IDX_TIME] = time;
    arr[IDX_BACS] = bacterions;
    arr[IDX_ENRG] = energy;
    arr[IDX_MANA] = mana;
  }

  public long getTime() {
    return arr[IDX_TIME];
  }

  public int getSize() {
    return arr.length;
  }

  public long get(int valueIdx) {
    return arr[valueIdx];
  }

}
