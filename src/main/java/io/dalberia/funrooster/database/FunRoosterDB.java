package io.dalberia.funrooster.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

/**
 * The app's Room database (alarms, the local user and challenges). Room builds FunRoosterDB_Impl,
 * found by name. Queries may run on the main thread, as the callers make them there.
 */
@Database(entities = {Alarm.class, User.class, Challenge.class}, version = 11)
public abstract class FunRoosterDB extends RoomDatabase {

    private static FunRoosterDB INSTANCE;

    public abstract FunRoosterDao funRoosterDao();

    /**
     * Returns the one database of the process, opening it on the first call.
     */
    public static synchronized FunRoosterDB getAppDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), FunRoosterDB.class, "funrooster-database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }

    /**
     * Closes the database and forgets it, so the next getAppDatabase opens it again.
     */
    public static synchronized void destroyInstance() {
        if (INSTANCE != null) {
            INSTANCE.close();
            INSTANCE = null;
        }
    }
}
