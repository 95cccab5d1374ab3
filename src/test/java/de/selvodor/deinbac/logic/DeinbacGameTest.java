/*
 * Builds a square Deinbac world with the props helper, starts it through GameModel and steps it or
 * calls eatAt and rainMana directly. The tests check eating, splitting, mating, death by
 * starvation, mana rain and trend recording. mana sums the playfield over a half-open rectangle,
 * so tests can count eaten or grown mana. Tracing energy relies on the fixed placement noted
 * above: each bacterion pays one energy for each step in which it moves.
 */
package de.selvodor.deinbac.logic;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * A bounded 4x4 world puts every bacterion at 0/0 (MathUtil.random(0) is 0) and drops every move,
 * so partners stay in range. No mana grows unless a test asks for it.
 */
public class DeinbacGameTest {

    private static DeinbacProperties props(int size, boolean torus, int bacterions, int energy) {
        DeinbacProperties p = new DeinbacProperties();
        p.setXsize(size);
        p.setYsize(size);
        p.setWorldTorus(torus);
        p.setInitialNumberOfBacterions(bacterions);
        p.setInitialEnergy(energy);
        p.setInitialManaToGrowPerField(0);
        p.setManaToGrowEachRoundPerField(0);
        p.setManaToGrowEachRoundInCockaignePerField(0);
        return p;
    }

    private static DeinbacGame start(DeinbacProperties p) {
        GameProperties gp = new GameProperties();
        gp.setSimulation(SimulationType.DEINBAC);
        gp.setDeinbacProperties(p);
        // GameModel chooses the game from the simulation type, so the cast holds only because
        // DEINBAC is set.
        return (DeinbacGame) new GameModel(gp).getSimulatable();
    }

    private static int mana(DeinbacGame game, int x0, int y0, int x1, int y1) {
        int count = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                count += game.getPlayfieldAt(x, y);
            }
        }
        return count;
    }

    @Test
    public void eatingClearsManaUnderTheBodyAndFeeds() {
        DeinbacProperties p = props(8, true, 0, 100);
        p.setInitialManaToGrowPerField(1); // every field starts with mana
        DeinbacGame game = start(p);
        // On the 8 × 8 torus the 4 × 4 body at 6/6 covers columns and rows 6, 7, 0 and 1: 16
        // fields, each with 1 mana.
        assertEquals(16, game.eatAt(6, 6)); // wraps: columns and rows 6,7,0,1
        assertEquals(0, mana(game, 6, 6, 8, 8) + mana(game, 0, 0, 2, 2) + mana(game, 6, 0, 8, 2));
        // The body at 0/0 covers 0 to 3 in both directions, but the 2 × 2 at 0/0 is already empty:
        // 16 − 4 = 12.
        assertEquals(12, game.eatAt(0, 0)); // 0/0..1/1 is already eaten
        // 16 + 12 = 28 of the 64 fields have been eaten, leaving 36.
        assertEquals(64 - 28, mana(game, 0, 0, 8, 8));

        p = props(4, false, 1, 100);
        p.setInitialManaToGrowPerField(1);
        game = start(p);
        assertTrue(game.step());
        Bacterion bac = game.getBacterions().get(0);
        // In a bounded 4 × 4 world the body covers every field. The first step eats all 16 mana at
        // getManaEnergy each and costs 1 for the move.
        assertEquals(100 + p.getManaEnergy() * 16 - 1, bac.getEnergy());
        assertEquals(0, mana(game, 0, 0, 4, 4));
        game.step();
        // Nothing is left to eat, so the second step only costs 1 more.
        assertEquals(100 + p.getManaEnergy() * 16 - 2, bac.getEnergy());
    }

    @Test
    public void splitAndSexShareEnergyAndRecordParents() {
        // Energy 101 reaches the split threshold of 101 at age 1, so the first step splits.
        // Integer halving gives 50 each, and the odd unit is lost.
        DeinbacProperties p = props(4, false, 1, 101);
        p.setEnergyForSplit(101);
        p.setAgeForSplit(1);
        DeinbacGame game = start(p);
        Bacterion mother = game.getBacterions().get(0);
        game.step();
        List<Bacterion> bacs = game.getBacterions();
        assertEquals(2, bacs.size());
        Bacterion child = bacs.get(1);
        assertEquals(50, mother.getEnergy()); // keeps half and does not move
        assertEquals(50, child.getEnergy());
        assertEquals(mother.getID(), child.getMotherID());
        assertEquals(Bacterion.NULL_ID, child.getFatherID());
        assertEquals(Bacterion.NULL_ID, mother.getMotherID());
        // Born at time 1, in the first step.
        assertEquals(1, child.getDateOfBirth());
        // No bacterion has died, so the genealogy equals the living list.
        assertEquals(bacs, game.getGenealogySnapshot());

        p = props(4, false, 2, 901);
        p.setEnergyForSex(900);
        p.setAgeForSex(1);
        game = start(p);
        Bacterion m = game.getBacterions().get(0), f = game.getBacterions().get(1);
        f.addEnergy(300);
        game.step(); // m moves first (901 - 1 = 900) and mates with f (1201)
        bacs = game.getBacterions();
        assertEquals(3, bacs.size());
        Bacterion cub = bacs.get(2);
        // (900 + 1201) / 3 = 2101 / 3 = 700 in integer division.
        assertEquals((900 + 1201) / 3, cub.getEnergy());
        // 900 × 2 / 3 = 600 remain to the mother.
        assertEquals(900 * 2 / 3, m.getEnergy());
        // 1201 × 2 / 3 = 800, minus 1 for the father's move.
        assertEquals(1201 * 2 / 3 - 1, f.getEnergy()); // f moves after mating
        assertEquals(m.getID(), cub.getMotherID());
        assertEquals(f.getID(), cub.getFatherID());
        assertEquals(3, game.getGenealogySnapshot().size());
    }

    @Test
    public void starvedBacterionDiesNextRoundAndThenTimeStops() {
        // With energy 1, the first move leaves 0 and the bacterion still lives. The second step
        // takes it to −1 and removes it.
        DeinbacGame game = start(props(4, false, 1, 1));
        Bacterion bac = game.getBacterions().get(0);
        assertTrue(game.step());
        assertEquals(0, bac.getEnergy());
        assertEquals(1, game.getBacterions().size());
        assertTrue(game.step());
        assertEquals(-1, bac.getEnergy());
        assertTrue(game.getBacterions().isEmpty());
        // The genealogy keeps the dead bacterion.
        assertEquals(List.of(bac), game.getGenealogySnapshot());
        // With no bacteria left, step returns false and time stays at 2.
        assertFalse(game.step());
        assertEquals(2, game.getTime());
    }

    /**
     * Rains on a 64x64 torus and eats all mana after each round. Returns the mana grown in each
     * round and, in the last entry, how much of it fell outside cockaigne (the 8x8 square at 28/28).
     */
    private static int[] rain(DeinbacProperties p, int rounds) {
        DeinbacGame game = start(p);
        // The extra last slot sums the mana that fell outside cockaigne over all rounds.
        int[] grown = new int[rounds + 1];
        for (int r = 0; r < rounds; r++) {
            game.rainMana();
            int inside = mana(game, 28, 28, 36, 36);
            // Bodies of 4 × 4 at every fourth coordinate cover the 64 × 64 world exactly once,
            // with 16 × 16 = 256 calls, so the round's whole rain is counted.
            for (int x = 0; x < 64; x += 4) {
                for (int y = 0; y < 64; y += 4) {
                    grown[r] += game.eatAt(x, y);
                }
            }
            // All that grew this round minus what lay in cockaigne is the part that fell outside
            // it.
            grown[rounds] += grown[r] - inside;
        }
        return grown;
    }

    /** Both rates are 0.75 per round; the carried fraction gives 0,1,1,1 and so on. */
    @Test
    public void manaRainCarriesTheFractionAndCockaigneStaysCentral() {
        // The fraction carries over: 0.75 gives 0, then 1.5 gives 1, 1.25 gives 1, 1.0 gives 1,
        // and the cycle repeats. The last 0 says none fell outside cockaigne.
        int[] expected = {0, 1, 1, 1, 0, 1, 1, 1, 0};
        DeinbacProperties p = props(64, true, 0, 100);
        // 3 / 256 on each of the 64 cockaigne fields is 0.75 per round.
        p.setManaToGrowEachRoundInCockaignePerField(3 / 256d);
        assertArrayEquals(expected, rain(p, 8));

        p = props(64, true, 0, 100);
        // 3 / 16384 on each of the 4096 fields is also 0.75 per round.
        p.setManaToGrowEachRoundPerField(3 / 16384d);
        int[] grown = rain(p, 8);
        // Only the eight round counts are compared; the outside count differs here.
        assertArrayEquals(Arrays.copyOf(expected, 8), Arrays.copyOf(grown, 8));
        assertTrue(0 < grown[8]); // 6 mana, all in cockaigne only by a chance of 64^-6
    }

    @Test
    public void trendIsRecordedAtEachMultipleOfTheFrequencyOnly() {
        DeinbacProperties p = props(4, false, 1, 100);
        // Frequency 3 over 10 steps records at times 3, 6 and 9.
        p.setTrendChartFrequency(3);
        DeinbacGame game = start(p);
        for (int i = 0; i < 10; i++) {
            game.step();
        }
        List<DeinbacTrendChartEntry> trend = game.getTrendSnapshot();
        assertEquals(3, trend.size());
        for (int i = 0; i < 3; i++) {
            DeinbacTrendChartEntry e = trend.get(i);
            assertEquals(3 * (i + 1), e.getTime());
            assertEquals(1, e.get(DeinbacTrendChartEntry.IDX_BACS));
            // The lone bacterion loses 1 energy per step, so at time t it has 100 − t.
            assertEquals(100 - e.getTime(), e.get(DeinbacTrendChartEntry.IDX_ENRG));
        }

        // Frequency 0 records no entries at all.
        p.setTrendChartFrequency(0);
        game = start(p);
        for (int i = 0; i < 10; i++) {
            game.step();
        }
        assertTrue(game.getTrendSnapshot().isEmpty());
    }
}
