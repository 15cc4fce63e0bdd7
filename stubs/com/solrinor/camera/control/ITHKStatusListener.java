package com.solrinor.camera.control;

/**
 * Stand-in for the camera SDK's status callback, on the main thread. Codes (CameraCloud): 0 ok, -1 time-out,
 * 1 error (bad parameters), 2 partner code wrong, 3 checking, 4 bound by another user, 5 no such device,
 * 6 nobody logged in, 7 device off line.
 */
public interface ITHKStatusListener {
    void ithkStatus(int status);
}
