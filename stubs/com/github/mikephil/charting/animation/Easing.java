// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting, served by no registry): animation curves.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption implements TimeInterpolator {
        Linear;

        @Override
        public float getInterpolation(float input) {
            return input;
        }
    }
}
