/*
 * Forwards each content operation that reaches this provider to a plugin provider chosen by the
 * first path segment of the incoming URI. Every forwarding method strips this provider's own
 * authority with stripAuthority, so that segment becomes the new authority, looks it up in the
 * ProviderRegistry singleton, and passes the rewritten URI to the provider found. When nothing is
 * registered, each overload either falls back to the base ContentProvider implementation or
 * returns a fixed empty result (0 or null). The Bundle-based overloads only consult the registry
 * on API levels where the base class declares them.
 */
package com.sq.plugin.core.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;

import sdk.plugin.manifest.provider.ProviderRegistry;
import sdk.plugin.util.Logger;

/**
 * 代理占坑 {@link android.content.ContentProvider}
 */
public class ProxyContentProvider extends ContentProvider {
    public static final String TAG = "ProxyContentProvider";

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        Logger.logInfo(TAG, "bulkInsert(), uri=" + uri);

        // The URI is rewritten twice, once for the lookup and once for the forwarded call; both
        // rewrites give the same value.
        ContentProvider provider = ProviderRegistry.getInstance().getProvider(stripAuthority(uri).getAuthority());
        if (provider != null) {
            return provider.bulkInsert(stripAuthority(uri), values);
        }
        // With no registered plugin provider, the base class's bulkInsert handles the original,
        // unrewritten URI.
        return super.bulkInsert(uri, values);
    }

    @Override
    public int delete(Uri uri, Bundle queryArgs) {
        Logger.logInfo(TAG, "delete2(), uri=" + uri);

        // The base class declares this Bundle overload from Android R, so only those releases
        // consult the registry; older ones go straight to the base implementation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentProvider provider = ProviderRegistry.getInstance().getProvider(stripAuthority(uri).getAuthority());
            if (provider != null) {
                return provider.delete(stripAuthority(uri), queryArgs);
            }
            return super.delete(uri, queryArgs);
        } else {
            return super.delete(uri, queryArgs);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Logger.logInfo(TAG, "delete(), uri=" + uri);

        ContentProvider provider = ProviderRegistry.getInstance().getProvider(stripAuthority(uri).getAuthority());
        if (provider != null) {
            return provider.delete(stripAuthority(uri), selection, selectionArgs);
        }
        // With no registered plugin provider, this overload reports that no rows were deleted
        // instead of deferring to the base class.
        return 0;
    }

    public final Uri stripAuthority(Uri uri) {
        String authority = uri.getAuthority();
        return Uri.parse(uri.toString().replaceAll(authority + "/", ""));
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI, and none is asked of plugin providers.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Logger.logInfo(TAG, "insert(), uri=" + uri);

        ContentProvider provider = ProviderRegistry.getInstance().getProvider(stripAuthority(uri).getAuthority());
        if (provider != null) {
            return provider.insert(stripAuthority(uri), values);
        } else {
            // A null result tells the caller that no row was inserted when no plugin provider
            // matches.
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values, Bundle extras) {
        Logger.logInfo(TAG, "insert2(), uri=" + uri);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentProvider provider = ProviderRegistry.getInstance().getProvider(stripAuthority(uri).getAuthority());
            if (provider != null) {
                return provider.insert(stripAuthority(uri), values, extras);
            }
            return super.insert(uri, values, extras);
        } else {
            return super.insert(uri, values, extras);
        }
    }

    @Override
    public boolean onCreate() {
        // Does no setup; plugin providers are looked up in the registry on each call instead.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        Logger.logInfo(TAG, "query(), uri=" + uri);

        // The Bundle-based query is only overridable from Android O, so earlier releases use the
        // base implementation directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContentProvider provider = ProviderRegistry.getInstance().getProvider(stripAuthority(uri).getAuthority());
            if (provider != null) {
                return provider.query(stripAuthority(uri), projection, queryArgs, cancellationSignal);
            }
            return super.query(uri, projection, queryArgs, cancellationSignal);
        } else {
            return super.query(uri, projection, queryArgs, cancellationSignal);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logger.logInfo(TAG, "query2(), uri=" + uri);

        ContentProvider provider = ProviderRegistry.getInstance().getProvider(stripAuthority(uri).getAuthority());
        if (provider != null) {
            return provider.query(stripAuthority(uri), projection, selection, selectionArgs, sortOrder);
        }
        // An unmatched URI yields a null cursor here, whereas the cancellable overload defers to
        // the base class.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        Logger.logInfo(TAG, "query3(), uri=" + uri);

        ContentProvider provider = ProviderRegistry.getInstance().getProvider(stripAuthority(uri).getAuthority());
        if (provider != null) {
            return provider.query(stripAuthority(uri), projection, selection, selectionArgs, sortOrder, cancellationSignal);
        }
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Override
    public int update(Uri uri, ContentValues values, Bundle extras) {
        Logger.logInfo(TAG, "update2(), uri=" + uri);

        // As with the Bundle-based delete and insert, the registry is only consulted from Android
        // R onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentProvider provider = ProviderRegistry.getInstance().getProvider(stripAuthority(uri).getAuthority());
            if (provider != null) {
                return provider.update(stripAuthority(uri), values, extras);
            }
            return super.update(uri, values, extras);
        } else {
            return super.update(uri, values, extras);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Logger.logInfo(TAG, "update(), uri=" + uri);

        ContentProvider provider = ProviderRegistry.getInstance().getProvider(stripAuthority(uri).getAuthority());
        if (provider != null) {
            return provider.update(stripAuthority(uri), values, selection, selectionArgs);
        }
        // With no registered plugin provider, zero rows are reported as updated.
        return 0;
    }
}
