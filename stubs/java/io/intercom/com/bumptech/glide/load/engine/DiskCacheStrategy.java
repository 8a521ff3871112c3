/* Stand-in for the Glide copy shaded into the Intercom SDK (not served here): the cache strategies. */
package io.intercom.com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    NONE, ALL
}
