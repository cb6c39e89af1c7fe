/*
 * A Repository tied to one fixed key: write, get and delete each call the helper, which passes
 * getFileName as the key to save, get or delete.
 */
package com.galtedor.vana.data;

import com.galtedor.vana.data.common.dto.Timestamped;

import java.io.IOException;

public interface FileRepository<T extends Timestamped> extends Repository<String, T> {
  String getFileName();
  default void write(T item) throws IOException {
    FileRepositoryHelper.writeFile(this, item);
  }

  default T get() throws IOException {
    return FileRepositoryHelper.readFile(this);
  }

  default boolean delete() {
    return FileRepositoryHelper.deleteFile(this);
  }

  final static class FileRepositoryHelper {

    public static <T extends Timestamped> void writeFile(FileRepository<T> repository, T file) throws IOException {
        repository.save(repository.getFileName(), file);
      }

    public static <T extends Timestamped> T readFile(FileRepository<T> repository) throws IOException {
      // IOException from get propagates, while delete reports failure only through its boolean.
      return repository.get(repository.getFileName());
    }

    public static <T extends Timestamped> boolean deleteFile(FileRepository<T> repository) {
      return repository.delete(repository.getFileName());
    }
  }
}
