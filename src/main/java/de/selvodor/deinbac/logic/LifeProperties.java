/*
 * Holds the settings of one game: playfield size, torus or bounded edges, start pattern, and the
 * birth and survival ruleset packed into an int. The ruleset is stored only as that int. The
 * string form is parsed on the way in and rebuilt on the way out, so getRulesetStr returns a
 * normalised form; 23/3 comes back as B3/S23. The cell and delimiter characters define the pattern
 * format that LifeGame reads and LifeWorld.toString writes.
 */
package de.selvodor.deinbac.logic;

import de.selvodor.tools.Assert;

public class LifeProperties implements Cloneable {
    /**
     * These characters are used by the pattern specs below, by pattern parsing in LifeGame and by
     * LifeWorld.toString.
     */
    public static final char DEAD_CELL='o';
    public static final char ALIVE_CELL='b';
    public static final char LINE_DELIM='$';
    public static final char PATTERN_DELIM='!';
    /**
     * Start patterns, each spec in that format with an optional decimal repeat count before a cell
     * character. FREE_TEXT has an empty spec and makes LifeGame draw freePattern instead.
     */
    public enum Pattern {
        GLIDER("bbb$boo$obo!"),
        R_PENTOMINO("obb$bbo$obo!"),
        ACORN("obooooo$ooobooo$bboobbb!"),
        B_HEPTOMINO("bobb$bbbo$oboo!"),
        LOAFER(
                "obboobobb$" +
                        "booboobbo$" +
                        "obobooooo$" +
                        "ooboooooo$" +
                        "oooooooob$" +
                        "oooooobbb$" +
                        "ooooobooo$" +
                        "ooooooboo$" +
                        "ooooooobb!"
                ),
        COPPERHEAD(
                "obboobbo$" +
                        "ooobbooo$" +
                        "ooobbooo$" +
                        "boboobob$" +
                        "boooooob$" +
                        "oooooooo$" +
                        "boooooob$" +
                        "obboobbo$" +
                        "oobbbboo$" +
                        "oooooooo$" +
                        "ooobbooo$" +
                        "ooobbooo!"
                ),
        WING_SPACESHIP(
                "oooobbooooooooooooooooo$" +
                        "ooooboboooooooooooooooo$" +
                        "ooooboooooooooooooooooo$" +
                        "ooooooobooooooooooooooo$" +
                        "bbboooobobooooooooooooo$" +
                        "booooooboobooobbboooooo$" +
                        "obooooooobbooboobbooooo$" +
                        "ooobbbooooooobooooobboo$" +
                        "ooooooooooooobboooobbbo$" +
                        "oooobobooobbbooooooooob$" +
                        "ooooobbooboobooooooboob$" +
                        "ooooooooobooooooooobooo$" +
                        "ooooooooobboooooooobobo$" +
                        "oooooobbboooooooooooooo$" +
                        "ooooobooboooooooooooooo$" +
                        "ooooobooooooooooooooooo$" +
                        "ooooobboooooooooooooooo$" +
                        "ooooooboooooooooooooooo$" +
                        "ooooooooooooooooooooooo$" +
                        "ooooooobbobbboooooooooo$" +
                        "ooooooobboooooooooooooo$" +
                        "ooooooooboooboooooooooo$" +
                        "ooooooooobboooooooooooo!"
                ),
        GOSPER_GLIDER_GUN(
                "oooooooooooooooooooooooobooooooooooo$" +
                        "oooooooooooooooooooooobobooooooooooo$" +
                        "oooooooooooobboooooobboooooooooooobb$" +
                        "oooooooooooboooboooobboooooooooooobb$" +
                        "bboooooooobooooobooobboooooooooooooo$" +
                        "bboooooooobooobobboooobobooooooooooo$" +
                        "oooooooooobooooobooooooobooooooooooo$" +
                        "oooooooooooboooboooooooooooooooooooo$" +
                        "oooooooooooobboooooooooooooooooooooo!"
                ),
        METHUSELAH_8x32_001(
                "ooobbbobbobboobbbbobooobbbbbobob$" +
                        "oooboobbobbooobobboobbboboooooob$" +
                        "ooobbooooboobbbbobbooooobbbbbbbb$" +
                        "bobbbboobbbbboobooobbbobbbooobob$" +
                        "ooboooobbobbboooboboobbbooobbobb$" +
                        "bbbboobobobbbooooobobobooooooooo$" +
                        "boooobbbbbbobbbbobbobbbobbboooob$" +
                        "ooobbbbobbboboobbbooooobbbboobob!"
                ),
        METHUSELAH_16x16_001(
                "bbbbobbboboobbbb$" +
                        "bobbbooooobbboob$" +
                        "bbobbooobooobobo$" +
                        "ooobbboboboboobb$" +
                        "obbbobbobooboobo$" +
                        "oobobbboboobboob$" +
                        "bboboooobbbooboo$" +
                        "oobobboboobbobob$" +
                        "oboboobooooooooo$" +
                        "booboooooboobbob$" +
                        "bbbobooobboobooo$" +
                        "bbbboobbbboobobb$" +
                        "obobbbobbobbobbb$" +
                        "bbbbbbbobbbobbbo$" +
                        "obobboobbboobbbo$" +
                        "bobbobbbooooobbo!"
                ),
        METHUSELAH_ZZ_REPLICATOR_STDIN_001(
                "41ob$40o3b$39o2bob5ob$39o3b5o3b$40o2b4ob2o2b3o3b$46o3b4ob2ob$56ob$56ob$56ob$40o3b12ob$40ob2ob$40ob$40ob$41ob$$$$$$$" +
                        "38o3b$38ob2ob11ob$38ob13o3b$38ob12o2bob$38ob12o3b$39ob12o2b$$$" +
                        "35o3b$34o5b$34o3bo2b7o2b5ob2ob$37o2b7o4b8ob$46o2bo2b3ob3ob$48o2b5o4b$$$" +
                        "20ob$21ob$o2b13ob4ob32o3b$4b13o5b34ob$2bo2b51ob$2o2b51ob$36ob$37ob$21o2b10ob3ob$22o2b10o4b15o2b$21o2b27o3bo2b$21ob28o5b$51o3b$$" +
                        "22o2b$13o4b4o4b$12ob3ob4o2bo2b$o5b10ob6o2b$b4ob9ob$5ob$4ob!"
            ),
        FREE_TEXT("");

        public final String spec;
        Pattern (String spec) {
            this.spec = spec;
        }
    }

    /**
     * Defaults for a new instance are a 320x200 torus with WING_SPACESHIP, and the constructor
     * adds B3/S23. LifeGame.init builds its table from such an instance with only size, edges and
     * pattern changed, so the table matches B3/S23.
     */
    private int xsize = 320;
    private int ysize = 200;
    private boolean isWorldTorus = true;
    private Pattern pattern = Pattern.WING_SPACESHIP;
    private String freePattern;

    /**
     * Bit n set means a dead cell with n live neighbours is born; bit 16 + n set means a live cell
     * with n neighbours survives.
     */
    private int ruleset;

    public LifeProperties() {
        setRulesetStr("B3/S23");
    }

    /**
     * Field-by-field copy through Object.clone. All fields are primitives, an enum constant or a
     * String, so the copy can be changed without touching the original. The catch cannot run,
     * because the class implements Cloneable.
     */
    @Override
    public LifeProperties clone(){
        LifeProperties clone = null;
        try {
            clone = (LifeProperties) super.clone();
        } catch (CloneNotSupportedException e) {
            Assert.assertTrue(false);
        }
        return clone;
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

    public boolean isWorldTorus() {
        return isWorldTorus;
    }

    public void setWorldTorus(boolean worldTorus) {
        isWorldTorus = worldTorus;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    public String getFreePattern() {
        return freePattern;
    }

    public void setFreePattern(String freePattern) {
        this.freePattern = freePattern;
    }

    public String getRulesetStr() {
        return convertRuleset(ruleset);
    }

    /**
     * Parses the string at once. A string without rule digits yields 0, under which no cell is
     * ever born or survives.
     */
    public void setRulesetStr(String rulesetStr) {
        this.ruleset = convertRuleset(rulesetStr);
    }

    public int getRuleset() {
        return ruleset;
    }

    public void setRuleset(int ruleset) {
        this.ruleset = ruleset;
    }

    /**
     * e.g. B3/S23: birth bits in the lower 16 bits, survival bits in the upper 16 bits
     * @param spec
     * @return life rule
     */
    private static int convertRuleset(final String spec) {
        // Letters set the mode, '/' flips it, each digit sets one bit for the current mode, and
        // other characters are ignored. B3/S23 gives 1<<3 | 1<<18 | 1<<19 = 786440. 23/3 gives the
        // same value, since digits before any letter count as survival and the slash flips to
        // birth.
        int result = 0;
        // digits before any letter count as survival rules
        boolean alive = true;

        for (int idx = 0; idx < spec.length(); idx++ ) {
            char c = spec.charAt(idx);
            if ('S' == c) {
                alive = true;
            } else if ('B' == c) {
                alive = false;
            } else if ('/' == c) {
                alive = !alive;
            } else if (Character.isDigit(c)) {
                // Digits are read one at a time, so 10 sets the bits for 1 and for 0.
                result |= getRulesetBit(alive, Character.digit(c, 10));
            }
        }
        return result;
    }

    /**
     * @param alive whether the cell is currently alive
     * @param neighbours the number of living neighbours
     * @return the bit of the ruleset for this case
     */
    public static int getRulesetBit(final boolean alive, final int neighbours) {
        // The bit number is the neighbour count, plus 16 for a live cell; counts 0 to 8 map to
        // bits 0 to 8 and 16 to 24.
        return 1 << (neighbours + (alive ? 16 : 0));
    }

    /**
     * lower 16 bits: birth, upper 16 bits: survival
     * @param ruleset
     * @return e.g. B3/S23
     */
    private static String convertRuleset(final int ruleset) {
        // Two passes: idx 0 for birth and 16 for survival. Each appends the set counts 0 to 8 in
        // ascending order, so 786440 yields B3/S23. Bits outside 0 to 8 and 16 to 24 do not appear
        // in the result.
        StringBuffer result = new StringBuffer();
        for (int idx = 0; idx < 8*Integer.BYTES; idx += 16) {
            result.append(0 == idx? "B" : "/S");
            for (int neighbours = 0; neighbours <= 8; neighbours++) {
                if (0 != (ruleset & getRulesetBit(0 != idx, neighbours)))
                    result.append(neighbours);
            }
        }
        return result.toString();
    }
}
