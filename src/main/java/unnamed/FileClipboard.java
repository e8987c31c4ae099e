package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

/**
 * The items copied or cut, waiting to be pasted into another folder. A cut is emptied by its paste,
 * a copy can be pasted again.
 */
public class FileClipboard {

    public final List<FileItem> items = new ArrayList<>();
    public boolean move;
    public volatile boolean pasting;

    public void copy(List<FileItem> files) {
        put(files, false);
    }

    public void cut(List<FileItem> files) {
        put(files, true);
    }

    private void put(List<FileItem> files, boolean move) {
        items.clear();
        items.addAll(files);
        this.move = move;
    }

    public boolean isCopy() {
        return hasContent() && !move;
    }

    public boolean isCut() {
        return hasContent() && move;
    }

    public boolean hasContent() {
        return !items.isEmpty();
    }

    /**
     * @param folder A folder.
     * @return True if the items came from this folder.
     */
    public boolean isSource(File folder) {
        return hasContent() && folder.getAbsoluteFile().equals(items.get(0).file.getAbsoluteFile().getParentFile());
    }

    /**
     * @return True while pasteInto runs.
     */
    public boolean isPasting() {
        return pasting;
    }

    /**
     * Copy the items, folders with their contents, into the given folder; a cut deletes the originals
     * and empties the clipboard. An item that fails, or whose name is taken there, is left where it is.
     * Runs off the main thread.
     *
     * @param folder The folder to paste into.
     */
    public void pasteInto(FileItem folder) {
        pasting = true;
        try {
            for (FileItem item : items) {
                Path source = item.file.toPath();
                Path target = folder.file.toPath().resolve(source.getFileName());
                // A folder pasted into itself would copy without end.
                if (target.toAbsolutePath().startsWith(source.toAbsolutePath())) {
                    continue;
                }
                try {
                    copyTree(source, target);
                    if (move) {
                        item.delete();
                    }
                } catch (IOException ignored) {
                }
            }
            if (move) {
                items.clear();
            }
        } finally {
            pasting = false;
        }
    }

    public static void copyTree(final Path source, final Path target) throws IOException {
        Files.walkFileTree(source, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attributes) throws IOException {
                Files.createDirectory(target.resolve(source.relativize(dir)));
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) throws IOException {
                Files.copy(file, target.resolve(source.relativize(file)));
                return FileVisitResult.CONTINUE;
            }
        });
    }
}
