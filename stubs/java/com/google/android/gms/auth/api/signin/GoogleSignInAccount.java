// Stand-in for Google Sign-In's GoogleSignInAccount (a = getId, c = getEmail, e = getDisplayName,
// h = getPhotoUrl); a test or the start makes one for a_2.setAccount.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {

    private final String id, displayName, email, photoUrl;

    public GoogleSignInAccount(String id, String displayName, String email, String photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String a() {
        return id;
    }

    public String c() {
        return email;
    }

    public String e() {
        return displayName;
    }

    public Uri h() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
