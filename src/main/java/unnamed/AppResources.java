/*
 * Holds the shared app values that the notification and the player read.
 */
package unnamed;

public class AppResources {

    public static String appName = "Radio";

    /**
     * A placeholder on this machine: set the station's stream here.
     */
    public static String streamUrl = "http://localhost:8000/stream";
}
