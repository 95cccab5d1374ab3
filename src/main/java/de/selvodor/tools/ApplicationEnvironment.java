package de.selvodor.tools;

/**
 * What a main window needs from the start of the program.
 */
public interface ApplicationEnvironment {

    Messages getMessages();

    /**
     * @return slash-separated path of the application's own resources
     */
    String getApplicationResourcePath();
}
