package com.telvavel.battery.saver;

/**
 * A byte count scaled to one unit, as filled in by Utils.convertStorageSize.
 */
public class StorageSize {

    public float value;
    /* Can be B, KB, MB, GB */
    public String suffix;
}
