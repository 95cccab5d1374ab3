package de.selvodor.tools;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of an application in its current locale, read from a resource bundle, with the
 * application's title, version and copyright.
 */
public class Messages {

    public static final Locale[] DEFAULT_LOCALES = { Locale.GERMAN, Locale.ENGLISH };

    private final String bundleName;
    private final String applicationTitle;
    private final String version;
    private final String copyright;
    private final String description;
    private final Locale[] locales;

    private Locale currentLocale;
    private ResourceBundle bundle;

    /**
     * @param bundleName dotted name of the resource bundle
     * @param description2 a longer description; the about box shows the short one only
     * @param language language of the locale to start with; null for the default
     * @param defaultLocaleIndex index in locales of the locale used when no language is given, or
     *        when the given one is not among the locales
     */
    public Messages(String bundleName, String applicationTitle, String version, String copyright,
                    String description, String description2, Locale[] locales, String language,
                    int defaultLocaleIndex) {
        this.bundleName = bundleName;
        this.applicationTitle = applicationTitle;
        this.version = version;
        this.copyright = copyright;
        this.description = description;
        this.locales = locales;
        Locale locale = locales[defaultLocaleIndex];
        for (Locale l : locales) {
            if (l.getLanguage().equals(language)) {
                locale = l;
            }
        }
        setCurrentLocale(locale);
    }

    public Locale[] getLocales() {
        return locales;
    }

    public Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * The base bundle holds the texts of a locale that has no bundle of its own.
     */
    public void setCurrentLocale(Locale locale) {
        currentLocale = locale;
        bundle = ResourceBundle.getBundle(bundleName, locale,
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
    }

    /**
     * @return the text of key, or the key itself if it is missing
     */
    public String getText(String key) {
        return getText(key, key, null);
    }

    /**
     * @param defaultText returned, with its fill-ins, if the key is missing
     * @param fillIns replace %0, %1, ... in the text; may be null
     */
    public String getText(String key, String defaultText, String[] fillIns) {
        String text = defaultText;
        try {
            text = bundle.getString(key);
        } catch (MissingResourceException e) {
            // the default stays
        }
        if (null != text && null != fillIns) {
            // from the last one, so %1 does not replace the start of %10
            for (int i = fillIns.length - 1; 0 <= i; i--) {
                text = text.replace("%" + i, String.valueOf(fillIns[i]));
            }
        }
        return text;
    }

    public String getString(String key) {
        return getText(key);
    }

    public String getString(I18NStringWithFillIns text) {
        String[] fillIns = null;
        if (null != text.fillIns) {
            fillIns = new String[text.fillIns.length];
            for (int i = 0; i < fillIns.length; i++) {
                fillIns[i] = String.valueOf(text.fillIns[i]);
            }
        }
        return getText(text.key, (null == text.defaultText ? text.key : text.defaultText), fillIns);
    }

    public String getApplicationTitle() {
        return applicationTitle;
    }

    public String getVersion() {
        return version;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getDescription() {
        return description;
    }
}
