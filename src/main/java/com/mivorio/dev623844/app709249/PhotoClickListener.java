/*
 * Callback a grid cell uses to ask for the photo at its adapter position to be opened.
 */
package com.mivorio.dev623844.app709249;

public interface PhotoClickListener {
    void openPhoto(int position);
}
