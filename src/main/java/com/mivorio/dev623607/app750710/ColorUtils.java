/*
 * Color helpers: a CIEDE2000 distance between two CIELAB colors, an HSV-based darkening, a
 * weighted-brightness darkness test, and shared drawable state-set arrays.
 */
package com.mivorio.dev623607.app750710;

import android.graphics.Color;

public final class ColorUtils {

    /**
     * Indices 0 to 2 of each array are read as L, a, b; identical colors give 0.
     */
    public static double ciede2000(double[] Lab_1, double[] Lab_2) {
        // Get L,a,b values for color 1
        double L1 = Lab_1[0];
        double a1 = Lab_1[1];
        double b1 = Lab_1[2];

        // Get L,a,b values for color 2
        double L2 = Lab_2[0];
        double a2 = Lab_2[1];
        double b2 = Lab_2[2];

        // Weight factors
        double kL = 1.0;
        double kC = 1.0;
        double kH = 1.0;

        /*
         * Step 1: Calculate C1p, C2p, h1p, h2p
         */
        double C1 = Math.sqrt(a1*a1 + b1*b1);
        double C2 = Math.sqrt(a2*a2 + b2*b2);

        double a_C1_C2 = (C1 + C2) / 2.0;

        // G boosts a* for low-chroma colors: at a mean chroma of 25, 25^7/(2·25^7) = 0.5, so G =
        // 0.5·(1 − 0.707) ≈ 0.146; at large chroma G tends to 0.
        double G = 0.5 * (1 - Math.sqrt(Math.pow(a_C1_C2, 7.0) / (Math.pow(a_C1_C2, 7.0) + Math.pow(25.0, 7.0))));

        double a1p = (1.0 + G) * a1;
        double a2p = (1.0 + G) * a2;

        double C1p = Math.sqrt(a1p*a1p + b1*b1);
        double C2p = Math.sqrt(a2p*a2p + b2*b2);

        // atan2 gives (−π, π]; adding 2π to negatives maps hue into [0, 2π), and a gray with a1p
        // and b1 both 0 gets hue 0.
        double h1p = Math.atan2(b1, a1p) + (Math.atan2(b1, a1p) < 0?1:0)*2.0*Math.PI;
        double h2p = Math.atan2(b2, a2p) + (Math.atan2(b2, a2p) < 0?1:0)*2.0*Math.PI;

        /*
         * Step 2: Calculate dLp, dCp, dHp
         */
        double dLp = L2 - L1;
        double dCp = C2p - C1p;

        double dhp;
        // Hue difference is taken along the shorter arc: h1p 0.1 and h2p 6.0 differ by 5.9 > π,
        // and h2p is larger, so dhp = 5.9 − 2π ≈ −0.38.
        if (Math.abs(h2p - h1p) <= Math.PI) {
            dhp = h2p - h1p;
        }
        else if (h2p <= h1p) {
            dhp = h2p - h1p + 2.0*Math.PI;
        }
        else {
            dhp = h2p - h1p - 2.0*Math.PI;
        }

        double dHp = 2.0*Math.sqrt(C1p*C2p)*Math.sin(dhp/2.0);

        /*
         * Step 3: Calculate CIEDE2000 Color-Difference
         */
        double a_L = (L1 + L2)/2.0;
        double a_Cp = (C1p + C2p)/2.0;

        double a_hp;
        // For hues more than π apart, 2π is added before halving: 0.1 and 6.0 give (6.1 + 2π)/2 ≈
        // 6.19, which lies between 6.0 and 0.1 going through 0.
        if (Math.abs(h1p - h2p) > Math.PI) {
            a_hp = (h1p + h2p + 2.0*Math.PI) / 2.0;
        }
        else {
            a_hp = (h1p + h2p) / 2.0;
        }

        double T = 1.0 - 0.17*Math.cos(a_hp - Math.PI/6.0) + 0.24*Math.cos(2.0*a_hp) + 0.32*Math.cos(3.0*a_hp + Math.PI/30.0) - 0.20*Math.cos(4.0*a_hp - 63.0*Math.PI/180.0);

        double L50_sqr = (a_L - 50.0);
        L50_sqr *= L50_sqr;

        double S_L = 1.0 + 0.015*(L50_sqr) / Math.sqrt(20.0 + L50_sqr);
        double S_C = 1.0 + 0.045*a_Cp;
        double S_H = 1.0 + 0.015*a_Cp*T;

        double dtheta_const = 180.0 / Math.PI;
        // delta_theta peaks at 30° (in radians) when the mean hue is 275° and falls off with a 25°
        // width.
        double dth = ((a_hp*dtheta_const - 275.0)/25.0);
        double delta_theta = (30.0 * Math.PI / 180.0) * Math.exp(-dth*dth);

        double acp_pow_2 = Math.pow(a_Cp, 7.0);
        double R_C = 2.0 * Math.sqrt(acp_pow_2 / (acp_pow_2 + Math.pow(25.0, 7.0)));

        double R_T = -R_C * Math.sin(2.0 * delta_theta);

        double dE = Math.sqrt((dLp /(S_L * kL))*(dLp /(S_L * kL)) + (dCp /(S_C * kC))*(dCp /(S_C * kC)) + (dHp /(S_H * kH))*(dHp /(S_H * kH)) + R_T*(dCp /(S_C * kC))*(dHp /(S_H * kH)));

        return dE;
    }

    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scaling HSV value by 0.8 keeps hue and saturation: white (V 1) becomes V 0.8, roughly
        // RGB 204.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    public static boolean isDark(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        final double X = 0.241;
        final double Y = 0.691;
        final double Z = 0.068;
        // Weights sum to 1, so gray g scores g²: gray 129 (16641) is dark, gray 130 (16900) is
        // not.
        int value = (int) (green * green * Y + red * red * X + blue * blue * Z);
        return value < (130 * 130);
    }

    /**
     * A negative attribute in a state set requires that state to be absent when matched; the empty
     * set matches any state.
     */
    static final int[] DISABLED_STATE_SET = { -android.R.attr.state_enabled};
    static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    static final int[] ACTIVATED_STATE_SET = {android.R.attr.state_activated};
    static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    static final int[] SELECTED_STATE_SET = {android.R.attr.state_selected};
    static final int[] NOT_PRESSED_NOT_FOCUSED_STATE_SET = {-android.R.attr.state_pressed, -android.R.attr.state_focused};
    static final int[] EMPTY_STATE_SET = new int[0];
    static final int[] PRESSED_ENABLED_STATE_SET = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    static final int[] FOCUSED_ENABLED_STATE_SET = {android.R.attr.state_focused, android.R.attr.state_enabled};
    static final int[] CHECKED_ENABLED_STATE_SET = {android.R.attr.state_checked, android.R.attr.state_enabled};
    static final int[] SELECTED_ENABLED_STATE_SET = {android.R.attr.state_selected, android.R.attr.state_enabled};
}
