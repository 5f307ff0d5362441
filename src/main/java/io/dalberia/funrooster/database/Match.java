/*
 * Room entity for a Match table with two text columns, active and challengeKey.
 */
package io.dalberia.funrooster.database;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

@Entity(tableName = "Match")
public class Match {

    @ColumnInfo
    private String active;
    @ColumnInfo
    private String challengeKey;

}
