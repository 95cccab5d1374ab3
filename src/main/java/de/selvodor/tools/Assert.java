package de.selvodor.tools;

/**
 * Assertions that stay in force without the -ea switch.
 */
public class Assert {

    private Assert() {
    }

    /**
     * @throws IllegalStateException if the condition is false
     */
    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("Assertion failed");
        }
    }

    /**
     * @throws IllegalStateException if the object is null
     */
    public static void assertNotNull(Object object) {
        assertTrue(null != object);
    }
}
