package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Kind 17: a document of a storage tree granted by the user (context and uri), for changing files
 * on an SD card. Kind 16: runs folder loads one at a time off the main thread.
 */
public final class DocumentUriHelper {
    public static final ExecutorService loader = Executors.newSingleThreadExecutor();
    public final byte kind;
    public Object context;
    public Object uri;

    public DocumentUriHelper(byte kind) {
        this.kind = kind;
    }

    public DocumentUriHelper(Context context, Uri uri, byte kind) {
        this.kind = kind;
        this.context = context;
        this.uri = uri;
    }

    public final void submit(Runnable task) {
        loader.execute(task);
    }

    /**
     * The child document with this display name, or null.
     */
    public final DocumentUriHelper findFile(String name) {
        Context ctx = (Context) this.context;
        Uri parent = (Uri) this.uri;
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(parent, DocumentsContract.getDocumentId(parent));
        String[] projection = {DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME};
        try (Cursor cursor = ctx.getContentResolver().query(children, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (name.equals(cursor.getString(1))) {
                    return new DocumentUriHelper(ctx, DocumentsContract.buildDocumentUriUsingTree(parent, cursor.getString(0)), this.kind);
                }
            }
        } catch (Exception e) {
            // an unreadable tree has no children
        }
        return null;
    }

    /** The document's display name, or its uri when the provider gives none. */
    public final String describe() {
        Context ctx = (Context) this.context;
        try (Cursor cursor = ctx.getContentResolver().query((Uri) this.uri, new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // an unreadable document is named by its uri
        }
        return String.valueOf(this.uri);
    }

    public final DocumentUriHelper createDirectory(String name) {
        Context ctx = (Context) this.context;
        try {
            Uri created = DocumentsContract.createDocument(ctx.getContentResolver(), (Uri) this.uri, DocumentsContract.Document.MIME_TYPE_DIR, name);
            return created == null ? null : new DocumentUriHelper(ctx, created, this.kind);
        } catch (Exception e) {
            return null;
        }
    }
}
