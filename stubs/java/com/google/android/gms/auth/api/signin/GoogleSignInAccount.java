// Stand-in for Google Sign-In's GoogleSignInAccount; a test or the start makes one for
// Auth.setAccount.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.io.Serializable;

/**
 * Serializable here, so it can ride an intent extra; the library's class is Parcelable.
 */
public class GoogleSignInAccount implements Serializable {

    private final String id, displayName, email, photoUrl;

    public GoogleSignInAccount(String id, String displayName, String email, String photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
