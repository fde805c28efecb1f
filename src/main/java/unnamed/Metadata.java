package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Metadata
{
    public final List<Directory> _directories = new ArrayList<>();

    /**
     * Adds the specified directory to the collection.
     *
     * @param directory the directory to add .
     * @throws IllegalArgumentException if directory is null.
     */
    public void addDirectory(Directory directory) {
        if (directory == null) {
            throw new IllegalArgumentException("Directory may not be null.");
        }

        _directories.add(directory);
    }

    /**
     * Returns a collection of the directories of the specified type.  If no instances are
     * present, the collection is empty.
     *
     * @param type the type of directory to search for.
     * @return the directories of the specified type.
     */
    public Collection<Directory> getDirectoriesOfType(Class<?> type) {
        List<Directory> filteredDirectories = new ArrayList<>();

        for (Directory directory : _directories) {
            if (type.isAssignableFrom(directory.getClass())) {
                filteredDirectories.add(directory);
            }
        }

        return filteredDirectories;
    }

    /**
     * Gets the count of <c>Directory</c> instances in this collection.
     */
    public int getDirectoryCount() {
        return _directories.size();
    }

    public Directory getFirstDirectoryOfType(Class<?> type) {
        for (Directory directory : _directories) {
            if (type.isAssignableFrom(directory.getClass())) {
                return directory;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        int count = getDirectoryCount();
        return String.format("Metadata (%d %s)", count, count == 1 ? "directory" : "directories");
    }
}
