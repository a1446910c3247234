// Stand-in for MPAndroidChart 3.0.x Easing (animation curves are not played).
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { Linear, EaseInOutQuart }
}
