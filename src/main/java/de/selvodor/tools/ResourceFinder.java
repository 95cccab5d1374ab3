package de.selvodor.tools;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Finds the resources of actions, menus and combo box items.
 */
public class ResourceFinder {

    /**
     * Where a resource lives: COMMON in the toolkit's own folder, APP in the application's.
     */
    public enum Folder {
        COMMON,
        APP
    }

    public static final String COMMON_PATH = "de/selvodor/tools/resources";

    private ResourceFinder() {
    }

    /**
     * @return the icon key + ".png" in the folder, or null if the folder is null or holds none
     */
    public static Icon findIcon(ApplicationEnvironment env, String key, Folder folder) {
        Icon icon = null;
        if (null != folder) {
            String path = (Folder.COMMON == folder ? COMMON_PATH : env.getApplicationResourcePath());
            URL url = ResourceFinder.class.getClassLoader().getResource(path + "/" + key + ".png");
            if (null != url) {
                icon = new ImageIcon(url);
            }
        }
        return icon;
    }
}
