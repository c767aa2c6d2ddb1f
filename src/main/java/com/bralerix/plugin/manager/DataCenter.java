/*
 * Holds one shared DataCenter, created when the class loads, whose public groupId any caller may
 * read or overwrite.
 */
package com.bralerix.plugin.manager;

public class DataCenter {
    private static final DataCenter sInstance = new DataCenter();

    /** The theme group that the shown list belongs to. */
    public String groupId;

    public static DataCenter getInstance() {
        return sInstance;
    }
}
