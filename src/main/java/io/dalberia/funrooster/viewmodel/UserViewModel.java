package io.dalberia.funrooster.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import io.dalberia.funrooster.database.FunRoosterDB;
import io.dalberia.funrooster.database.User;

/**
 * Holds the local user row as LiveData, so observers are told each time the user table changes.
 */
public class UserViewModel extends AndroidViewModel {

    private final LiveData<User> userLive;

    public UserViewModel(@NonNull Application application) {
        super(application);
        userLive = FunRoosterDB.getAppDatabase(application).funRoosterDao().getLiveUsers();
    }

    public LiveData<User> getUserLive() {
        return userLive;
    }
}
