/*
 * Bundles unrelated Android helpers into one class. Its two untyped fields are filled by whichever
 * constructor ran, and each method casts them to the types it needs. The largest group is a tag
 * store: openWritableDb puts the database from the helper in secondary into resource, and each tag
 * method reopens it when it is closed, runs its queries, then calls closeHelper. Other methods
 * serve as an emoji span collector, a timed bitmap cache, button sizers, a Media3 offload probe,
 * an extractor factory, a config updater and a font callback. Calling a method on an instance
 * built for another role fails with ClassCastException or NullPointerException.
 */
package unnamed;

import android.animation.Animator;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.emoji2.text.TypefaceEmojiRasterizer;
import androidx.emoji2.text.TypefaceEmojiSpan;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.SpecialEffectsController;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioOffloadSupport;
import androidx.media3.extractor.Extractor;

import com.teldefen.TeldeFen;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

// ---------------------------------------------------------------------------
//  Multi-purpose holder: the meaning of its two fields depends on the
//  constructor that was used.
// ---------------------------------------------------------------------------
public final class MixedHolder implements SpanSource, FabTopSource, FabLeftSource, LayoutSource, android.os.CancellationSignal.OnCancelListener
{
    /**
     * In the tag store this holds the database. closeHelper is called after each query, so every
     * database method checks isOpen and reopens the database before use.
     */
    public Object resource;
    /**
     * In the tag store this holds the database helper. In other roles it holds the second object a
     * method casts to, or a lazily cached answer such as the offload speed flag.
     */
    public Object secondary;

    public static volatile boolean sEnabled;

    /**
     * Chooses the pair of objects by mode; any mode not listed falls to the default branch.
     */
    public MixedHolder(byte mode)
    {
        switch (mode)
        {
            case 4:
                resource = new Rect();
                secondary = new Rect();
                return;
            case 5:
                // Mode 5 feeds getCachedBitmap; 16777216 is 16 × 1024 × 1024, passed as the
                // cache's capacity argument.
                resource = new BitmapLruCache(16777216, (byte) 0);
                return;
            case 6:
                // Mode 6 allocates a 500-byte direct buffer outside the Java heap.
                resource = ByteBuffer.allocateDirect(500);
                return;
            case 18:
            {
                // Mode 18 chains the data stream to the byte stream, so bytes written through
                // secondary can be read back from resource with toByteArray.
                ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
                resource = stream;
                secondary = new DataOutputStream(stream);
                return;
            }
            case 19:
                // Mode 19 starts updateConfig with no tracked key sets, so the first config passed
                // to it is applied as is.
                resource = new HashMap<>();
                secondary = ConfigMap.DEFAULT;
                return;
            default:
                // Looper.myLooper returns null when the calling thread has no looper, so secondary
                // can be null here.
                resource = Choreographer.getInstance();
                secondary = Looper.myLooper();
                return;
        }
    }

    public MixedHolder(Object secondary)
    {
        this.secondary = secondary;
    }

    public MixedHolder(Object resource, Object secondary)
    {
        this.resource = resource;
        this.secondary = secondary;
    }

    public MixedHolder(Context context, byte mode)
    {
        switch (mode)
        {
            case 12:
            {
                StateHolder stateHolder = new StateHolder() {
                    boolean active;
                    public boolean isActive() { return active; }
                    public void reset() { active = false; }
                };
                // The application context is held rather than the caller's, so this holder does
                // not keep an activity alive.
                resource = context.getApplicationContext();
                secondary = stateHolder;
                return;
            }
            case 22:
                // Mode 22 builds the tag store. resource stays null, so the first database method
                // opens the database through openWritableDb.
                secondary = new TagsDatabaseHelper(context, "search.db", null, 2);
                return;
            default:
                // A null context leaves resource null instead of throwing.
                resource = context != null ? context.getApplicationContext() : null;
                return;
        }
    }

    public MixedHolder(Animation animation)
    {
        this.resource = animation;
        secondary = null;
    }

    public MixedHolder(Animator animator)
    {
        resource = null;
        this.secondary = animator;
    }

    public MixedHolder(View view, Object resource)
    {
        secondary = view;
        this.resource = resource;
    }

    public MixedHolder(ErrorReporter reporter)
    {
        this.resource = reporter;
        // The flag starts false. createExtractor sets it once the extension class is found
        // missing, and every later call then returns null.
        secondary = new AtomicBoolean(false);
    }

    public MixedHolder()
    {
    }

    /** Copy only the entries whose keys appear in {@code keys}. */
    public static ConfigMap retainKeys(ConfigMap source, List<String> keys)
    {
        // Keys are read from the unmodified original while entries are removed from the copy, so
        // the loop never changes the map it iterates. Example: keys a, b and c with the list [a,
        // c, z] give a map with a and c; z is ignored and the source is untouched.
        Map original = source.values;
        HashMap filtered = new HashMap<>(original);
        Set<String> retained = new HashSet<>(keys);

        for (String key : (Set<String>) original.keySet())
        {
            if (!retained.contains(key))
                filtered.remove(key);
        }
        return new ConfigMap(filtered);
    }

    /** Keeps only the newest 100 files of a tag. */
    public final void trimTaggedFiles(Long tagId)
    {
        // Paths come back oldest first (_id ascending), with missing files already dropped, so the
        // front of the list holds the rows to remove.
        ArrayList<String> filePaths = getExistingPaths(tagId);
        int maxSize = 100;
        if (filePaths.size() - maxSize >= 0)
        {
            // Example: 130 paths delete the first 30 and keep 100. Exactly 100 paths give an empty
            // sublist, so nothing is deleted.
            List<String> toDelete = filePaths.subList(0, filePaths.size() - maxSize);
            for (String filePath : toDelete)
            {
                // Each delete reopens and closes the database, because getExistingPaths and
                // deleteTaggedFile both end with closeHelper.
                deleteTaggedFile(tagId.intValue(), filePath);
            }
        }
    }

    public final void buildFirstEntry(ArrayList<ScanItem> view)
    {
        // Each item of kind 1 overwrites secondary. After the loop it holds the result for the
        // last such item, or null when that item's ScanResult threw ScanException; with no kind-1
        // item, secondary is left as it was.
        for (int i = 0; i < view.size(); i++)
        {
            if (view.get(i).kind == 1)
            {
                ScanResult result = null;
                try
                {
                    result = new ScanResult(view.get(i));
                }
                catch (ScanException e)
                {
                    // ignored
                }
                secondary = result;
            }
        }
    }

    @Override
    public final Object getSpannable()
    {
        return (SpannableStringBuilder) resource;
    }

    @Override
    public final boolean applySpan(CharSequence text, int start, int end, TypefaceEmojiRasterizer spanInfo)
    {
        // Emoji that the rasterizer prefers to leave to the system get no span, but true is still
        // returned, just as after a span is added.
        boolean splitAction = spanInfo.isPreferredSystemRender();
        if (splitAction)
            return true;
        // The builder is created on the first span only, copying the text once. Later calls add
        // spans to the same builder, so their offsets must refer to that original text.
        if ((SpannableStringBuilder)resource == null)
            resource = new SpannableStringBuilder(text instanceof Spannable ? (Spannable) text : new SpannableString(text));
        // Exclusive on both ends: text inserted at either edge is not covered by the span.
        int spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        Object span = new TypefaceEmojiSpan(spanInfo);
        ((SpannableStringBuilder)resource).setSpan(span, start, end, spanFlags);

        return true;
    }

    public final long insertTag(String tagName)
    {
        ContentValues values = new ContentValues();
        values.put("tag_name", tagName);
        SQLiteDatabase db = (SQLiteDatabase) resource;
        if (db == null || !db.isOpen())
            openWritableDb();
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        long rowId = ((SQLiteDatabase) resource).insert("tags", null, values);
        closeHelper();
        return rowId;
    }

    @Override
    public final int getFabTop()
    {
        // Reads the start padding of the button held in secondary, which is the left padding in
        // left-to-right layouts.
        return ViewCompat.getPaddingStart((ExtendedFloatingActionButton) secondary);
    }

    /** Returns the cached bitmap if it is younger than a minute, otherwise loads and caches a new one. */
    public final Bitmap getCachedBitmap(final String path, Supplier<Bitmap> loader)
    {
        LruCache<String, TimedBitmap> cache = (BitmapLruCache) this.resource;
        TimedBitmap cached = cache.get(path);
        // Age is measured with elapsedRealtime, which wall-clock changes do not affect. Example:
        // an entry stored at 10000 ms is returned at 65000 ms (age 55000) but reloaded at 75000 ms
        // (age 65000).
        if (cached != null &&
                (SystemClock.elapsedRealtime() - cached.timestampMs) < 60000L)
        {
            return cached.bitmap;
        }
        Bitmap bitmap = loader.get();
        // A reload replaces the stale entry under the same path and restarts its minute.
        cache.put(path, new TimedBitmap(bitmap));
        return bitmap;
    }

    @Override
    public final int getFabLeft()
    {
        // Reads the end padding of the button, which is the right padding in left-to-right
        // layouts.
        return ViewCompat.getPaddingEnd((ExtendedFloatingActionButton) secondary);
    }

    public final void clearFields()
    {
        resource = null;
        secondary = null;
    }

    @Override
    public final int getHeight()
    {
        // Resolves the button's height from its layout params. -1 (MATCH_PARENT) fills the parent
        // and a positive fixed value is used as is. 0 or -2 (WRAP_CONTENT) fall back to the
        // measured height of the view in the ViewSizer.
        View view = ((ViewSizer) resource).view;
        ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) secondary;
        int fixedHeight = fab.getLayoutParams().height;
        if (fixedHeight == -1)
        {
            if (!(fab.getParent() instanceof View))
            {
                // Without a parent view there is nothing to fill, so the measured height is used.
                return view.getMeasuredHeight();
            } else
            {
                View parentView = (View) fab.getParent();
                ViewGroup.LayoutParams parentLayoutParams = parentView.getLayoutParams();
                // A parent that wraps its content has no height to fill, so the measured height is
                // used instead.
                if (parentLayoutParams != null && parentLayoutParams.height == -2)
                {

                    return view.getMeasuredHeight();
                }

                int parentRequestedHeight =  parentView.getHeight() ;
                int parentVerticalPaddingAndMargins = parentView.getPaddingTop() + parentView.getPaddingBottom();
                if (fab.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
                {
                    ViewGroup.MarginLayoutParams fabLayoutParams = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
                    if (fabLayoutParams != null)
                    {
                        parentVerticalPaddingAndMargins += fabLayoutParams.topMargin + fabLayoutParams.bottomMargin;
                    }
                }
                // Example: a parent height of 200, padding 8 and 8, and button margins 4 and 4
                // give 200 - 16 - 8 = 176.
                return parentRequestedHeight - parentVerticalPaddingAndMargins;
            }
        }
        else if (fixedHeight != 0 && fixedHeight != -2)
        {
            return fixedHeight;
        } else
        {
            return view.getMeasuredHeight();
        }
    }

    public final void deleteTaggedFile(int tagId, String filePath)
    {
        // Paths are matched in their /sdcard form, so /storage/emulated/0/Music/a.mp3 is looked up
        // as /sdcard/Music/a.mp3.
        if (filePath.contains("/storage/emulated/0/"))
            filePath = filePath.replace("/storage/emulated/0", "/sdcard");
        ContentValues values = new ContentValues();
        values.put("tagged_file_path", filePath);
        values.put("tag_id", Integer.valueOf(tagId));
        SQLiteDatabase db = (SQLiteDatabase) resource;
        if (db == null || !db.isOpen())
            openWritableDb();
        ((SQLiteDatabase) resource).delete("tagged_files", "tagged_file_path = ? AND tag_id = ?",
                new String[] { filePath, String.valueOf(tagId) });
        closeHelper();
    }

    /**
     * Closes the helper in secondary after each database method. Those methods check resource with
     * isOpen and reopen it through openWritableDb before their next query.
     */
    public final void closeHelper()
    {
        ((TagsDatabaseHelper)secondary).close();
    }

    public final boolean getBitFlag(int position)
    {
        return ((SelectionSet)resource).bits.get(position);
    }

    @Override
    public final int measureWidth()
    {
        // Unlike getHeight, this never reads the button's own width param. When the parent is a
        // view that does not wrap its content, the result fills the parent width minus its
        // horizontal padding and the button's side margins; otherwise the ViewSizer measures.
        ViewSizer viewSizer = (ViewSizer)this.resource;

        View view = ((ExtendedFloatingActionButton) secondary);
        if (!(view.getParent() instanceof View))
        {
            return viewSizer.measureWidth();
        } else
        {
            View parentView = (View) view.getParent();
            ViewGroup.LayoutParams parentLayoutParams = parentView.getLayoutParams();
            if (parentLayoutParams != null && parentLayoutParams.width == -2)
            {

                return viewSizer.measureWidth();
            }

            int parentRequestedWidth =  parentView.getWidth();
            int parentHorizontalPaddingAndMargins = parentView.getPaddingRight() + parentView.getPaddingLeft();
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
            {
                ViewGroup.MarginLayoutParams fabLayoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                if (fabLayoutParams != null)
                {
                    parentHorizontalPaddingAndMargins += fabLayoutParams.leftMargin + fabLayoutParams.rightMargin;
                }
            }
            // Example: a parent width of 1080, padding 16 and 16, and margins 24 and 24 give 1080
            // - 32 - 48 = 1000.
            return parentRequestedWidth - parentHorizontalPaddingAndMargins;
        }
    }

    public final SparseArray<String> loadTagNames()
    {
        SparseArray<String> tagNames = new SparseArray<>();
        if (resource == null || !((SQLiteDatabase) resource).isOpen())
            openWritableDb();

        // The searched marker tag is never returned. The recent tag is skipped only while the
        // prefEnableRecent preference is off.
        Cursor cursor = (((SQLiteDatabase)resource).query("tags", new String[] { "_id", "tag_name" },
                "tag_name IS NOT ?", new String[] { "## Searched ###" }, null, null, null, null));
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            if (!(!PreferenceDefaults.getBoolean("prefEnableRecent") && cursor.getString(1).equals("## Recent ###")))
                tagNames.put(cursor.getInt(0), (String) cursor.getString(1));
            cursor.moveToNext();
        }

        cursor.close();
        closeHelper();

        return tagNames;
    }

    @Override
    public final ViewGroup.LayoutParams createLayoutParams()
    {
        ExtendedFloatingActionButton view =  (ExtendedFloatingActionButton) secondary;
        // Width always fills the parent. A button height of 0 becomes -2 (WRAP_CONTENT), and any
        // other height is copied.
        return new ViewGroup.LayoutParams(-1, view.getLayoutParams().height == 0 ? -2 : view.getLayoutParams().height);
    }

    public final AudioOffloadSupport resolveOffloadSupport(Format format, AudioAttributes audioAttributes)
    {
        int sampleRate = format.sampleRate;
        // Offload queries need API 29. A sample rate of -1 means it is unknown, and no AudioFormat
        // can be built from it.
        if (Build.VERSION.SDK_INT < 29 || sampleRate == -1)
            return AudioOffloadSupport.DEFAULT_UNSUPPORTED;
        Context context = (Context) resource;
        Boolean variableRateSupport = (Boolean) secondary;
        // secondary caches whether the device reports variable-rate offload. It is queried once
        // per holder and reused for every later format; a null context caches false.
        if (variableRateSupport == null)
        {
            // Query once and remember the answer
            if (context != null)
            {
                String parameters = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getParameters("offloadVariableRateSupported");
                // Only the exact reply offloadVariableRateSupported=1 counts as supported; null or
                // any other reply means false.
                variableRateSupport = parameters != null && parameters.equals("offloadVariableRateSupported=1");
            } else
            {
                variableRateSupport = Boolean.FALSE;
            }
            secondary = variableRateSupport;
        }

        String mimeType = format.sampleMimeType;
        int encoding = MimeTypes.getEncoding(mimeType, format.codecs);
        // An encoding that is unknown for the MIME type, or newer than the running API, cannot be
        // offloaded.
        if (encoding == AudioFormat.ENCODING_INVALID || Build.VERSION.SDK_INT < Util.getApiLevelThatAudioFormatIntroducedAudioEncoding(encoding))
            return AudioOffloadSupport.DEFAULT_UNSUPPORTED;
        // Maps the channel count to an AudioTrack channel mask; counts with no mask give
        // CHANNEL_INVALID.
        int channelCount = Util.getAudioTrackChannelConfig(format.channelCount);
        if (channelCount == AudioFormat.CHANNEL_INVALID)
            return AudioOffloadSupport.DEFAULT_UNSUPPORTED;

        AudioFormat audioFormat;
        try
        {
            // The builder rejects combinations it cannot represent with IllegalArgumentException,
            // which is treated as unsupported.
            audioFormat =
                    new AudioFormat.Builder()
                            .setSampleRate(sampleRate)
                            .setChannelMask(channelCount)
                            .setEncoding(encoding)
                            .build();
        } catch (IllegalArgumentException ignored)
        {
            return AudioOffloadSupport.DEFAULT_UNSUPPORTED;
        }

        if (Build.VERSION.SDK_INT >= 33)
        {
            int record =
                    AudioManager.getDirectPlaybackSupport(
                            audioFormat, audioAttributes.getAudioAttributesV21().audioAttributes);
            // The result is a bit set in which offload support and gapless support are separate
            // bits. Gapless counts only when its whole mask is present.
            if ((record & AudioManager.DIRECT_PLAYBACK_OFFLOAD_SUPPORTED) != 0)
            {
                boolean gapless =
                        (record & AudioManager.DIRECT_PLAYBACK_OFFLOAD_GAPLESS_SUPPORTED)
                                == AudioManager.DIRECT_PLAYBACK_OFFLOAD_GAPLESS_SUPPORTED;
                AudioOffloadSupport.Builder builder = new AudioOffloadSupport.Builder();
                builder.setIsFormatSupported(true);
                builder.setIsGaplessSupported(gapless);
                builder.setIsSpeedChangeSupported(variableRateSupport);
                return builder.build();
            } else
                return AudioOffloadSupport.DEFAULT_UNSUPPORTED;
        }

        if (Build.VERSION.SDK_INT >= 31)
        {
            int record =
                    AudioManager.getPlaybackOffloadSupport(
                            audioFormat, audioAttributes.getAudioAttributesV21().audioAttributes);
            // On API 31 and 32 the result is a single value rather than a set of bits.
            if (record == AudioManager.PLAYBACK_OFFLOAD_NOT_SUPPORTED)
            {
                return AudioOffloadSupport.DEFAULT_UNSUPPORTED;
            } else
            {
                AudioOffloadSupport.Builder builder = new AudioOffloadSupport.Builder();
                builder.setIsFormatSupported(true);
                // API 33 and above returned earlier, so the SDK > 32 test is false here, and
                // gapless is reported as unsupported on API 31 and 32.
                builder.setIsGaplessSupported((Build.VERSION.SDK_INT > 32) &&  (record == AudioManager.PLAYBACK_OFFLOAD_GAPLESS_SUPPORTED));
                builder.setIsSpeedChangeSupported(variableRateSupport);
                return builder.build();
            }
        }

        // API 29 and 30 only answer yes or no, so gapless is not set.
        if (AudioManager.isOffloadedPlaybackSupported(audioFormat, audioAttributes.getAudioAttributesV21().audioAttributes))
        {
            AudioOffloadSupport.Builder builder = new AudioOffloadSupport.Builder();
            builder.setIsFormatSupported(true);
            builder.setIsSpeedChangeSupported(variableRateSupport);
            return builder.build();
        }

        return AudioOffloadSupport.DEFAULT_UNSUPPORTED;
    }

    /**
     * Runs when the cancellation signal fires: ends the animator in resource, which jumps it to
     * its end values, then logs.
     */
    @Override
    public final void onCancel()
    {
        ((Animator) resource).end();
        // Level 2 is Log.VERBOSE; the operation in secondary is logged only when the fragment
        // manager has verbose logging on.
        if (FragmentManager.isLoggingEnabled(2))
        {
            Log.v(
                    "FragmentManager",
                    "Animator from operation " + (SpecialEffectsController.Operation) secondary + " has been canceled.");
        }
    }

    public final Extractor createExtractor(Object... params)
    {
        Constructor constructor = null;
        // Locking on the flag makes the check and the load one step for concurrent callers. The
        // lock is released before the extractor is instantiated.
        synchronized (((AtomicBoolean)secondary))
        {
            // Once a ClassNotFoundException has set the flag, loading is skipped for good and
            // every call returns null.
            if (!((AtomicBoolean)secondary).get())
            {
                try
                {
                    constructor = ((ErrorReporter)this.resource).loadConstructor();
                } catch (ClassNotFoundException e)
                {
                    ((AtomicBoolean)secondary).set(true);
                } catch (Exception e)
                {
                    // Any other loading failure is rethrown on each call and leaves the flag
                    // unset, so the next call tries again.
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        if (constructor == null)
        {
            return null;
        }

        try
        {
            // params become the constructor's arguments; a count or type mismatch surfaces as
            // IllegalStateException.
            return (Extractor) constructor.newInstance(params);
        } catch (Exception e)
        {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    public final ArrayList<File> getTaggedFiles(Long tagId)
    {
        // The paths are already limited to existing files and ordered oldest first, and the list
        // keeps that order.
        ArrayList<String> paths = getExistingPaths(tagId);

        ArrayList<File> fileList = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++)
        {
            fileList.add(new File(paths.get(i)));
        }
        return fileList;
    }

    /** Returns the paths of a tag that still exist on disk and drops the rows of missing files. */
    public final ArrayList<String> getExistingPaths(Long tagId)
    {
        ArrayList<String> filePaths = new ArrayList<>();
        if (this.resource == null || !((SQLiteDatabase) this.resource).isOpen())
            openWritableDb();
        Cursor cursor = (((SQLiteDatabase) this.resource).query("tagged_files",
                new String[] { "tagged_file_path" },
                "tag_id = ?", new String[] { tagId.toString() }, null, null, "_id ASC"));
        cursor.moveToFirst();
        for (; !cursor.isAfterLast(); cursor.moveToNext())
        {
            File file = new File(cursor.getString(0));
            // A missing file's rows are deleted by path alone, so that file is removed from every
            // tag, not only from tagId.
            if (file.exists())
                filePaths.add(cursor.getString(0));
            else
                ((SQLiteDatabase)this.resource).delete("tagged_files", "tagged_file_path = ? ",
                        new String[] { cursor.getString(0) });
        }
        cursor.close();
        closeHelper();
        return filePaths;
    }

    public final long findTagId(String tagName)
    {
        if (this.resource == null || !((SQLiteDatabase) this.resource).isOpen())
            openWritableDb();
        String[] columns = { "_id" };
        String selection = "tag_name = ?";
        String[] selectionArgs = { tagName };
        Cursor cursor = ((SQLiteDatabase) this.resource).query("tags", columns, selection, selectionArgs, null, null,
                null);
        // If a name occurs more than once, only the first matching row is used; no match returns
        // 0.
        if (cursor.moveToFirst())
        {
            int result = cursor.getInt(0);
            cursor.close();
            closeHelper();
            return (long) result;
        } else
        {
            cursor.close();
            closeHelper();
            return 0;
        }
    }

    /**
     * Replaces all tags with the ones read from {@code inStream}: a line without
     * a slash starts a new tag, any other line is a file of the current tag.
     */
    public final void importTags(InputStream inStream)
    {
        ArrayList<String> fileEntries = new ArrayList<>();
            // On an IOException, nothing is imported and the existing tags are kept.
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inStream)))
            {
                String line;
                while ((line = bufferedReader.readLine()) != null)
                {
                    fileEntries.add(line);
                }
            } catch (IOException e)
            {
                TeldeFen.logDebug(e.getMessage());
                return;
            }
        // Input with one line or none is ignored and the existing tags are kept. Two or more lines
        // replace every tag and tagged file.
        if (fileEntries.size() > 1)
        {

            long tagId = 0;
            if (resource == null || !((SQLiteDatabase) resource).isOpen())
                openWritableDb();
            ((SQLiteDatabase) resource).delete("tagged_files", null, null);
            ((SQLiteDatabase) resource).delete("tags", null, null);

            // Example: the lines Favs, /sdcard/a.mp3, /sdcard/b.mp3, Work and /sdcard/c.pdf give
            // two tags, with a and b under Favs and c under Work. File lines before the first tag
            // line get tag id 0.
            for (String fileEntry : fileEntries)
            {
                ContentValues values = new ContentValues();
                if (!fileEntry.contains("/"))
                {
                    values.put("tag_name", (String)fileEntry);
                    tagId = ((SQLiteDatabase) resource).insert("tags", null, values);
                } else
                {
                    values.put("tagged_file_path", (String)fileEntry);
                    values.put("tag_id", Long.valueOf(tagId));
                    ((SQLiteDatabase) resource).insert("tagged_files", null, values);
                }
            }
            closeHelper();
        }
    }

    /**
     * Checks whether a tag is marked as "recent" by looking up the tag
     * name constant {@code ## Recent ###}. Returns {@code true} when the tag
     * with the given id is the recent-files marker tag.
     *
     * @param tagId the _id of the tag to check
     * @return true if the tag is the recent-files marker
     */
    public final boolean isRecentTag(long tagId)
    {
        if (resource == null || !((SQLiteDatabase) resource).isOpen())
            openWritableDb();
        // Try-with-resources closes the cursor before the finally block closes the helper, so the
        // helper is closed on every path, even when the query throws.
        try(Cursor cursor =  ((SQLiteDatabase) resource).query("tags", new String[] {"tag_name"}, "_id = ?",
                new String[] {Long.toString(tagId)}, null, null, null))
        {

            if (cursor.moveToFirst()) {
                String tagName = cursor.getString(0);
                return "## Recent ###".equals(tagName);
            }
        } finally
        {
            closeHelper();
        }
        // A missing row with that id also gives false.
        return false;
    }

    /** Applies {@code configMap} if no tracked key set differs between it and the current one. */
    public final void updateConfig(ConfigMap configMap)
    {
        // Iterates a copy of the map in resource, so the set of entries is fixed at the start.
        for(Map.Entry<Object, List<String>> entry : new HashMap<>((HashMap<Object, List<String>>)this.resource).entrySet())
        {
            // Any entry with a non-null key reports through ErrorReporter and returns at once,
            // leaving secondary as it was.
            if(entry.getKey() != null)
            {
                ErrorReporter.report();
                return;
            }
            List<String> fields = entry.getValue();

            // Compares only the listed keys of the new and current configs; changes to other keys
            // do not matter.
            if (!retainKeys(configMap, fields).equals(retainKeys((ConfigMap)this.secondary, fields))) {
                throw null;
            }
        }
        // Reached only when every compared key set matched, or when the map is empty.
        this.secondary = configMap;
    }

    /**
     * Status 0 posts a runnable carrying the loaded typeface, and any other status posts one
     * carrying the status code. Both run on the executor in secondary with the request holder from
     * resource.
     */
    public final void onFontLoaded(FontResult result)
    {
        ((Executor) secondary).execute(
                result.status == 0
                        ? new ActionRunnable(
                        (FontRequestHolder) this.resource, result.typeface, (byte) 3)
                        : new FontApplyRunnable(
                        (FontRequestHolder) this.resource, result.status, (byte) 0));
    }

    public final void openWritableDb()
    {
        // Needs the helper from the mode-22 constructor in secondary; the database goes into
        // resource for the other tag methods.
        resource = ((TagsDatabaseHelper)secondary).getWritableDatabase();
    }

    public final void setCardPadding(int left, int top, int right, int bottom) {
        CardView cardView = (CardView) this.secondary;
        // Adds to the current content padding instead of replacing it, so calls accumulate: a left
        // padding of 8 plus a call with 4 gives 12, and a second call gives 16.
        cardView.setContentPadding(cardView.getContentPaddingLeft() + left, cardView.getContentPaddingTop() + top, cardView.getContentPaddingRight() + right, cardView.getContentPaddingBottom() + bottom);
    }

    /**
     * Removes any row linking {@code fileUri} (in either storage path form) to
     * {@code tagId} and then inserts a single row linking it to {@code tagId}.
     */
    public final void insertTaggedFile(String fileUri, long tagId)
    {
        // Example: /storage/emulated/0/Music/a.mp3 is stored as /sdcard/Music/a.mp3, and the
        // deletes below remove rows under either spelling before the single insert.
        if (fileUri.contains("/storage/emulated/0/"))
            fileUri = fileUri.replace("/storage/emulated/0", "/sdcard");
        ContentValues values = new ContentValues();
        values.put("tagged_file_path", fileUri);
        values.put("tag_id", tagId);
        if (resource == null || !((SQLiteDatabase)resource).isOpen())
            openWritableDb();
        ( (SQLiteDatabase) resource).delete("tagged_files", "tagged_file_path = ? AND tag_id = ?",
            new String[] { fileUri, Long.toString(tagId) });
        if (fileUri.startsWith("/sdcard/"))
            ((SQLiteDatabase) resource).delete("tagged_files", "tagged_file_path = ? AND tag_id = ?",
                new String[] { fileUri.replace("/sdcard/", "/storage/emulated/0/"), Long.toString(tagId) });
        if (fileUri.startsWith("/storage/emulated/0/"))
            ((SQLiteDatabase) resource).delete("tagged_files", "tagged_file_path = ? AND tag_id = ?",
                new String[] { fileUri.replace("/storage/emulated/0/", "/sdcard/"), Long.toString(tagId) });

        ((SQLiteDatabase) resource).insert("tagged_files", null, values);
        closeHelper();
    }
}
