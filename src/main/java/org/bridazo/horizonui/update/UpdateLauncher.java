/*
 * Starts the updater JAR in a separate Java process and returns without waiting for it to finish.
 * The child runs in the JAR's own folder and shares this process's standard input, output and
 * error.
 */
package org.bridazo.horizonui.update;

import java.io.File;
import java.io.IOException;

public class UpdateLauncher {
    /**
     * args: currentVersion, mcVersion, loader, versionState, instancePath
     */
    public static void launch(File updaterJar, String currentVersion,
                              String mcVersion, String loader,
                              String versionState, String instancePath) throws IOException {
        // The arguments are positional, so their order must match what the updater reads.
        new ProcessBuilder(
                "java", "-jar", updaterJar.getAbsolutePath(),
                currentVersion, mcVersion, loader, versionState, instancePath
        )
                .directory(updaterJar.getParentFile())
                .inheritIO()
                .start();
    }
}
