// Stand-in for the encrypted-video file server (not served here): it hands the player a decrypted copy of an encrypted file, as a local path.
package b.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * The caller wraps what a(String) returns with Uri.fromFile, so the stand-in serves a file path
 * (a private temporary copy) rather than an http address.
 */
public class f
{

    private Cipher cipher;
    private File folder;

    /** The cipher that decrypts the files (setCipher). */
    public void a(Cipher cipher)
    {
        this.cipher = cipher;
    }

    /** Starts: makes the private folder the decrypted copies go in. */
    public void a() throws IOException
    {
        folder = File.createTempFile("served", "");
        if (!folder.delete() || !folder.mkdir())
            throw new IOException("cannot make " + folder);
    }

    /** The path to play for the encrypted file at path: its decrypted copy, or the file itself when no cipher was given. */
    public String a(String path) throws IOException
    {
        if (cipher == null)
            return path;
        if (folder == null)
            throw new IOException("the server is not started");
        // Under its own path, as the server's address of a file ends with the file's path.
        File copy = new File(folder, path);
        copy.getParentFile().mkdirs();
        try (InputStream in = new CipherInputStream(new FileInputStream(path), cipher); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
        }
        return copy.getAbsolutePath();
    }
}
