package de.selvodor.tools;

/**
 * A text key with fill-ins: %0 in the text is replaced by the first fill-in, %1 by the second, and
 * so on.
 */
public class I18NStringWithFillIns {

    public final String key;
    public final String defaultText;
    public final Object[] fillIns;

    /**
     * @param defaultText shown if the key is missing; null shows the key
     * @param fillIns may be null
     */
    public I18NStringWithFillIns(String key, String defaultText, Object[] fillIns) {
        this.key = key;
        this.defaultText = defaultText;
        this.fillIns = fillIns;
    }
}
