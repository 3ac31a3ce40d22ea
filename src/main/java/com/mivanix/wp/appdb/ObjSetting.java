package com.mivanix.wp.appdb;

/**
 * One row of the settings table Hami_Set: the setting's name, its value as text and the time it
 * was stored (0 for rows that came from the server).
 */
public class ObjSetting {
    private String name;
    private String value;
    private int time;

    public ObjSetting(String name, String value, int time) {
        this.name = name;
        this.value = value;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getTime() {
        return time;
    }
}
