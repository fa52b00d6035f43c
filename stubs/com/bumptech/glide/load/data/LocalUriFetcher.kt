// Stand-in for Glide's data fetcher and its local Uri fetcher.
package com.bumptech.glide.load.data

import android.content.ContentResolver
import android.net.Uri

interface DataFetcher

class LocalUriFetcher(@JvmField val resolver: ContentResolver, @JvmField val uri: Uri, @JvmField val kind: Int) : DataFetcher
