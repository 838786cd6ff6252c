// Stand-in for the BetterRTP plug-in's API, which a real server provides: only what this plug-in calls.
package me.SuperRonanCraft.BetterRTP.player.rtp;

public enum RTP_TYPE {
    ADDON
}
