/*
 * Streams an app asset as bytes. open maps the URI path to an asset name, opens it through the
 * AssetManager, skips to the requested position and records how many bytes remain. read hands out
 * bytes capped by that count, and close releases the stream. The transfer callbacks come in order:
 * onTransferInit before opening, onTransferStart after a successful open, onBytesRead per read,
 * and onTransferEnd from close only if open completed.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class AssetDataSource extends BaseDataSource {
    public final AssetManager assets;
    public Uri uri;
    public InputStream inputStream;
    /**
     * -1 means the length is unknown and reads run until the stream ends; 0 means every requested
     * byte has been delivered.
     */
    public long bytesRemaining;
    /**
     * Set only at the end of a successful open, so close reports onTransferEnd once and never for
     * a failed open.
     */
    public boolean opened;

    public AssetDataSource(final Context context) {
        super(false);
        this.assets = context.getAssets();
    }

    @Override
    public final void close() throws DataSourceException {
        this.uri = null;
        try {
            if (this.inputStream != null) {
                this.inputStream.close();
            }
        }
        catch (final IOException ex) {
            throw new DataSourceException(ex, 2000);
        }
        finally {
            this.inputStream = null;
            if (this.opened) {
                this.opened = false;
                this.onTransferEnd();
            }
        }
    }

    @Override
    public final long open(final DataSpec dataSpec) throws DataSourceException {
        try {
            final Uri uri = dataSpec.uri;
            final long position = dataSpec.position;
            this.uri = uri;
            final String path = uri.getPath();
            // A URI without a path throws a NullPointerException here, which neither catch below
            // wraps.
            path.getClass();
            String assetPath;
            // "/android_asset/" is 15 characters, so "/android_asset/music/a.mp3" becomes
            // "music/a.mp3"; a bare leading slash is stripped the same way, and a relative path is
            // used as is.
            if (path.startsWith("/android_asset/")) {
                assetPath = path.substring(15);
            }
            else if (path.startsWith("/")) {
                assetPath = path.substring(1);
            }
            else {
                assetPath = path;
            }
            this.onTransferInit();
            this.inputStream = this.assets.open(assetPath, 1);
            // A skip shorter than the position means the asset ends before it, reported with code
            // 2008.
            if (this.inputStream.skip(position) < position) {
                throw new DataSourceException(null, 2008);
            }
            final long length = dataSpec.length;
            // An explicit length from the DataSpec wins; otherwise available() estimates the rest
            // of the asset.
            if (length != -1L) {
                this.bytesRemaining = length;
            }
            else {
                final long available = this.inputStream.available();
                this.bytesRemaining = available;
                // An estimate of Integer.MAX_VALUE is treated as an unknown length.
                if (available == 2147483647L) {
                    this.bytesRemaining = -1L;
                }
            }
        }
        catch (final DataSourceException ex2) {
            // Rethrown unchanged so the exception keeps its own code instead of being rewrapped by
            // the IOException handler.
            throw ex2;
        }
        catch (final IOException ex) {
            // FileNotFoundException maps to 2005 and any other I/O failure to 2000.
            throw new DataSourceException(ex, (ex instanceof FileNotFoundException) ? 2005 : 2000);
        }
        this.opened = true;
        this.onTransferStart(dataSpec);
        return bytesRemaining;
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final int read(final byte[] array, final int off, final int length) throws DataSourceException {
        // A zero-length request returns 0 without touching the stream, and an exhausted count
        // returns -1 as end of input.
        if (length == 0) {
            return 0;
        }
        else {
            final long bytesRemaining = this.bytesRemaining;
            if (bytesRemaining == 0L) {
                return -1;
            }
            else {
                try {
                    int bytesToRead = length;
                    if (bytesRemaining != -1L) {
                        // With 100 bytes left and a 4096-byte request, only 100 are asked for, so
                        // reads never pass the requested range.
                        bytesToRead = (int)Math.min(bytesRemaining, length);
                    }
                    int read = this.inputStream.read(array, off, bytesToRead);
                    if (read == -1) {
                        return -1;
                    }
                    else {
                        final long bytesRemaining2 = this.bytesRemaining;
                        // The count is reduced only when known; an unknown length stays -1, and
                        // reads end only when the stream returns -1.
                        if (bytesRemaining2 != -1L) {
                            this.bytesRemaining = bytesRemaining2 - read;
                        }
                        this.onBytesRead(read);
                        return read;
                    }
                }
                catch (final IOException ex) {
                    throw new DataSourceException(ex, 2000);
                }
            }
        }
    }
}
