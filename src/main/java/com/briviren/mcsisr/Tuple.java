package com.briviren.mcsisr;

/**
 * A block position, as SisrTeleport reads and moves it.
 */
public class Tuple {
    public int x;
    public int y;
    public int z;

    public Tuple(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
