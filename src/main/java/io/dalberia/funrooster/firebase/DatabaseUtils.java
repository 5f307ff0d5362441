/*
 * Saves a User into the app-wide database reference from FunRoosterApplication, under a child
 * keyed by the user's numeric ID as a decimal string. For example, ID 42 is stored under key "42".
 */
package io.dalberia.funrooster.firebase;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;

import io.dalberia.funrooster.FunRoosterApplication;
import io.dalberia.funrooster.database.User;

public class DatabaseUtils {

    private static FirebaseAuth mAuth;
    private static final String USER_TABLE = "users";

    public static void writeUserInfo(Context context, User user) {
        mAuth = FirebaseAuth.getInstance();

        FunRoosterApplication.getDatabase().child(Integer.toString(user.getUserID())).setValue(user);
    }

}
