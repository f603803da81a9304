/*
 * Display figures indexed by car 0 to 6. The arrays are parallel, so car 3 shows 180 km/h, 4.9 s
 * and handling 18.
 */
package com.brivira.moto3d.newsingle;

/**
 * The seven cars' figures as shown: top speed in km/h, 0-100 time in seconds and handling.
 */
public final class BikeSpecs {
    public static int[] topSpeeds = {90, 110, 150, 180, 220, 235, 250};
    public static double[] accelerationTimes = {8.1, 6.9, 6.1, 4.9, 4.0, 3.4, 2.9};
    public static int[] handlingScores = {17, 18, 19, 18, 19, 18, 19};
}
