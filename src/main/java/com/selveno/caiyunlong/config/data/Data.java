/*
 * Mutable static latitude and longitude that infoParams sends as lat and lon.
 */
package com.selveno.caiyunlong.config.data;

public class Data {

    public static double lat = 39.908647;
    public static double lon = 116.397505;
}
