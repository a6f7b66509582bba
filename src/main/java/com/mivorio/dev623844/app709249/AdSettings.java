/*
 * Names the banner placements; CONTENT is the only value callers can pass.
 */
package com.mivorio.dev623844.app709249;

/**
 * Where a banner is placed on a screen.
 */
public final class AdSettings {
    public enum Placement {
        CONTENT
    }
}
