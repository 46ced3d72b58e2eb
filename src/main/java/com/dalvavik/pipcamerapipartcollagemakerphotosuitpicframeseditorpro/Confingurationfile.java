package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro;

/**
 * App-wide settings read by the splash screen.
 */
public class Confingurationfile {
    /**
     * Plain static fields, so a value set here lasts for the rest of the process.
     */
    public static boolean isload_data = false;
    // Address of the ad settings; a loopback address until a run or test points it at its server.
    public static String Adjson_url = "http://127.0.0.1:8080/ad_data.json";
}
