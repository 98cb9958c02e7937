/*
 * Reports the platform target through one static method that always returns the fixed string
 * "neoforge".
 */
package architectury_inject_horizonui_common_117606c9a6fb4da08f6284c9e747eeb2_36695c68ca31e329cd261f463024699b54b8c59b41995105442de926e9019096horizonui100beta6100devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
