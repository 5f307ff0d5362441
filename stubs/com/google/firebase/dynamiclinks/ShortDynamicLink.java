// Stand-in for Firebase Dynamic Links' ShortDynamicLink (firebase-dynamic-links).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** The link to share. */
public class ShortDynamicLink {
    private final Uri shortLink;

    ShortDynamicLink(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }
}
