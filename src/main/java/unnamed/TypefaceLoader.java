/*
 * Resolves font queries to a Typeface synchronously and keeps the results in a static cache
 * created with size 16. getFontSync returns the cached typeface for a key when there is one.
 * Otherwise it asks the font provider, folds the per-font result codes into one status and builds
 * the typeface from the fetched font info. A typeface is cached only when it is built
 * successfully. Failures come back as a FontResult holding a status code instead of a typeface.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TypefaceLoader
{
    public static final PendingRequestMap pendingRequests = new PendingRequestMap(0);
    public static final SimpleLruCache typefaceCache = new SimpleLruCache(16);
    public static final Object lock = new Object();
    /**
     * Allows at most one worker thread; with a core size of 0, that thread ends after 10 seconds
     * idle, and the unbounded deque queues any extra tasks instead of starting more threads.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            0, /* corePoolSize */
            1, /* maximumPoolSize */
            10000,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<>(),
            new FontThreadFactory()
    );

    static {
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Each query becomes identifier-style, joined by semicolons; queries a and b with style 1 give
     * "a-1;b-1", and an empty list gives an empty string.
     */
    public static String createIdentifier(List<FontQuery> queries, int style)
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < queries.size(); i++) {
            builder.append(queries.get(i).identifier)
                    .append("-")
                    .append(style);
            if (i < queries.size() - 1) {
                builder.append(";");
            }
        }
        return builder.toString();
    }

    public static FontResult getFontSync(String key, Context context, List<FontQuery> queries, int style)
    {
        AudioHelper.beginTraceSection("getFontSync");
        FontResult result;
        try
        {
            // A cache hit returns without contacting the provider.
            Typeface cached = (Typeface) typefaceCache.get(key);
            if (cached != null)
            {
                result = new FontResult(cached);
            }
            else
            {
                StatusResult res;
                try {
                    res = FontProvider.getFontFamilyResult(context, queries);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // A missing provider package yields code -1; this early return still passes
                    // through the finally that ends the trace section.
                    return new FontResult(-1);
                }

                List fonts = (List) res.payload;
                int resultCode;
                // Folding rules: a provider error gives -2, an empty first font list gives 1,
                // otherwise the first nonzero per-font code wins, and negative codes become -3.
                // Codes {0, 2, -5} give 2. Only the first entry of fonts is checked.
                if (!res.hasError)
                {
                    FontFetchResult[] fontRequestResults = (FontFetchResult[]) fonts.get(0);
                    if (fontRequestResults == null || fontRequestResults.length == 0) {
                        resultCode = 1;
                    } else {
                        resultCode = 0;
                        for (FontFetchResult fontResult: fontRequestResults) {
                            int result2 = fontResult.resultCode;
                            if (result2 != 0) {
                                if (result2 < 0) {
                                    resultCode = -3;
                                } else {
                                    resultCode = result2;
                                }
                                break;
                            }
                        }
                    }
                } else {
                    resultCode = -2;
                }

                if (resultCode != 0) {
                    result = new FontResult(resultCode);
                } else {
                    Typeface typeface;
                    // The fallback builder is used only for more than one font list on API 29 or
                    // later; otherwise only the first list is used.
                    if (fonts.size() > 1 && Build.VERSION.SDK_INT >= 29) {
                        AudioHelper.beginTraceSection("TypefaceCompat.createFromFontInfoWithFallback");
                        try {
                            typeface = TypefaceFactory.impl.createFromFontInfoWithFallback(context, fonts, style);
                        } finally {
                            // Ending the nested section in finally keeps the trace sections
                            // balanced if creation throws.
                            Trace.endSection();
                        }
                    } else {
                        FontFetchResult[] fontInfos = (FontFetchResult[]) fonts.get(0);
                        AudioHelper.beginTraceSection("TypefaceCompat.createFromFontInfo");
                        try {
                            typeface = TypefaceFactory.impl.createFromFontInfo(context, fontInfos, style);
                        } finally {
                            Trace.endSection();
                        }
                    }
                    // A null typeface yields -3 and is not cached, so the next call with the same
                    // key asks the provider again.
                    if (typeface != null) {
                        typefaceCache.put(key, typeface);
                        result = new FontResult(typeface);
                    } else {
                        result = new FontResult(-3);
                    }
                }
            }
        }
        finally
        {
            // Ends the getFontSync section on every exit, including the early return.
            Trace.endSection();
        }
        return result;
    }
}
