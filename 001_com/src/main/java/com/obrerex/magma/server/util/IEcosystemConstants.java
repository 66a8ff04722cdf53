/*
 * Holds file-name extensions as shared constants: single strings for model files, and arrays
 * listing accepted icon and KML/KMZ suffixes.
 */
package com.obrerex.magma.server.util;

public interface IEcosystemConstants {

    public static final String ECOEXPMODEL_EXT = ".ecoexpml";
    public static final String ECOSYSTEM_EXT = ".ecosystem";
    public static final String[] ICONMODEL_EXT = new String[]{".ico", ".png", ".jpeg", ".jpg", ".gif"};
    public static final String[] KMLKMZ_EXT = new String[]{".kml", ".kmz"};
}
