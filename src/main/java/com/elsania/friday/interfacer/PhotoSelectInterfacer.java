/*
 * Callback telling the caller to open either the album or the camera.
 */
package com.elsania.friday.interfacer;

/**
 * popwindow选择完成后回调
 */

public interface PhotoSelectInterfacer{
    void openAlbum();
    void openCamera();
}
