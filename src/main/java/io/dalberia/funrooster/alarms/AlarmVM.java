package io.dalberia.funrooster.alarms;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import io.dalberia.funrooster.database.Alarm;
import io.dalberia.funrooster.database.FunRoosterDao;

/**
 * Holds the paged list of visible alarms; it is reloaded whenever the alarm table changes.
 */
public class AlarmVM extends ViewModel {

    private static final int PAGE_SIZE = 20;

    public LiveData<PagedList<Alarm>> alarmList;

    /**
     * Builds the list on the first call; later calls keep it.
     */
    public void init(FunRoosterDao dao) {
        if (alarmList == null) {
            alarmList = new LivePagedListBuilder<>(dao.getAlarms(), PAGE_SIZE).build();
        }
    }
}
