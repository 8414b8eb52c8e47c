/*
 * Stand-in for the watch face support library's ShadowParams, which is not served: where a hand's
 * shadow image lies against its hand, moved by dx and dy pixels and turned by degrees.
 */
package com.lge.wearable.support.util;

public class ShadowParams {

    public final float dx;
    public final float dy;
    public final float degrees;

    public ShadowParams(float dx, float dy, float degrees) {
        this.dx = dx;
        this.dy = dy;
        this.degrees = degrees;
    }
}
