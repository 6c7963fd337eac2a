/*
 * Holds horizontal and vertical scale factors, which default to 1 by 1, and prints them as, for
 * example, 2.0x3.0.
 */
package app.animation.keyframe;

public class Scale {

    public float scaleX;

    public float scaleY;

    public Scale() {
        this.scaleX = 1;
        this.scaleY = 1;
    }

    public Scale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public String toString() {
        return scaleX + "x" + scaleY;
    }
}
