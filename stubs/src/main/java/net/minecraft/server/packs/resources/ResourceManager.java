// Stand-in for Minecraft's resource manager: reads assets/<namespace>/... from the class path and from
// every folder pack in <gameDir>/resourcepacks/<pack>/, later packs over earlier ones, packs over the class path.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final File packsFolder;
    private final List<Path> classPathRoots = new ArrayList<>();

    public ResourceManager(File gameDirectory) {
        this.packsFolder = new File(gameDirectory, "resourcepacks");
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources("assets"))) {
                classPathRoots.add(toPath(url));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the class path assets", e);
        }
    }

    public Optional<Resource> getResource(ResourceLocation location) {
        String relative = location.getNamespace() + "/" + location.getPath();
        List<Path> roots = assetRoots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            Path file = roots.get(i).resolve(relative);
            if (Files.isRegularFile(file)) return Optional.of(resource(file));
        }
        return Optional.empty();
    }

    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        for (Path root : assetRoots()) {
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path namespace : (Iterable<Path>) namespaces::iterator) {
                    Path folder = namespace.resolve(path);
                    if (!Files.isDirectory(folder)) continue;
                    try (Stream<Path> files = Files.walk(folder)) {
                        files.filter(Files::isRegularFile).forEach(file -> {
                            String name = namespace.getFileName().toString().replace("/", "");
                            String relative = namespace.relativize(file).toString().replace(File.separatorChar, '/');
                            ResourceLocation location = ResourceLocation.fromNamespaceAndPath(name, relative);
                            if (filter.test(location)) found.put(location, resource(file));
                        });
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    /** Every assets folder, class path first, then the packs in name order (read anew, as packs may be added). */
    private List<Path> assetRoots() {
        List<Path> roots = new ArrayList<>(classPathRoots);
        // Every folder here counts as a pack, needs no pack.mcmeta, is read again on each call and
        // is ordered by name; Minecraft uses only the packs the player enabled, zip files
        // included, in the player's order, and picks up changes only on a resource reload.
        File[] packs = packsFolder.listFiles(File::isDirectory);
        if (packs != null) {
            java.util.Arrays.sort(packs);
            for (File pack : packs) {
                Path assets = pack.toPath().resolve("assets");
                if (Files.isDirectory(assets)) roots.add(assets);
            }
        }
        return roots;
    }

    private static Path toPath(URL url) throws Exception {
        if (!url.getProtocol().equals("jar")) return Paths.get(url.toURI());
        String spec = url.toString();
        URL jar = new URL(spec.substring(4, spec.indexOf("!/")));
        FileSystem fs;
        try {
            fs = FileSystems.newFileSystem(Paths.get(jar.toURI()), (ClassLoader) null);
        } catch (java.nio.file.FileSystemAlreadyExistsException e) {
            fs = FileSystems.getFileSystem(url.toURI());
        }
        return fs.getPath("/assets");
    }

    private static Resource resource(Path file) {
        try {
            return new Resource(file.toUri().toURL());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
