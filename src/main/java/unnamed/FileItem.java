package unnamed;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Locale;

/**
 * One file or folder of a listing.
 */
public class FileItem {

    public final File file;

    public FileItem(File file) {
        this.file = file;
    }

    /**
     * @return The absolute path, which identifies the item within a listing.
     */
    public String getId() {
        return getPath();
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public String getName() {
        return file.getName();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    /**
     * @return The MIME type known for the file's extension, or a generic type when there is none.
     */
    public String getMimeType() {
        String name = getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType != null ? mimeType : "*/*";
    }

    /**
     * @param context The current Context.
     * @return A content URI of the file, served by the app's FileProvider.
     */
    public Uri getUri(Context context) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /**
     * Delete the item, a folder with all its contents. Links are removed, not followed.
     *
     * @return False if anything could not be deleted.
     */
    public boolean delete() {
        try {
            Files.walkFileTree(file.toPath(), new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult visitFile(Path path, BasicFileAttributes attributes) throws IOException {
                    Files.delete(path);
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult postVisitDirectory(Path path, IOException exception) throws IOException {
                    if (exception != null) {
                        throw exception;
                    }
                    Files.delete(path);
                    return FileVisitResult.CONTINUE;
                }
            });
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Rename the item inside its folder.
     *
     * @param newName The new name.
     * @return False if the name is taken or the rename fails.
     */
    public boolean rename(String newName) {
        File target = new File(file.getParentFile(), newName);
        return !target.exists() && file.renameTo(target);
    }
}
