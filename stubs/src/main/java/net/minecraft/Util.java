// Stand-in for Minecraft's Util: the platform opens an address by printing "[URI] address".
package net.minecraft;

public class Util {
    public static OS getPlatform() { return OS.LINUX; }

    public enum OS {
        LINUX;

        public void openUri(String uri) { System.out.println("[URI] " + uri); }
    }
}
