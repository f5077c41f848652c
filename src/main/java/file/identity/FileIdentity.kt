/*
 * Wraps a File so equality and hashing follow the File itself, which lets it serve as a set or map
 * key.
 */
package file.identity

import java.io.File

internal class FileIdentity(val file: File) {
    override fun equals(other: Any?): Boolean {
      if (other != null) {
        if (other is FileIdentity) {
          val other2: File = other.file
          // java.io.File compares pathnames, so two different paths to the same file count as
          // different.
          return file == other2
        }
      }
      return false
    }

    override fun hashCode(): Int {
      return file.hashCode()
    }
}
