/*
 * Compares two alarm lists for DiffUtil: two entries count as the same row when their ids match,
 * and as unchanged when Alarm.equals says they are equal.
 */
package io.dalberia.funrooster.database;

import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;

import java.util.List;

public class AlarmDiffUtil extends DiffUtil.Callback {

    private List<Alarm> oldAlarmList;
    private List<Alarm> newAlarmList;

    /**
     * The first argument is the new list and the second is the old one, the reverse of the field
     * order above.
     */
    public AlarmDiffUtil(List<Alarm> newAlarmList, List<Alarm> oldAlarmList) {
        this.newAlarmList = newAlarmList;
        this.oldAlarmList = oldAlarmList;
    }

    @Override
    public int getOldListSize() {
        return oldAlarmList.size();
    }

    @Override
    public int getNewListSize() {
        return newAlarmList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldAlarmList.get(oldItemPosition).getId() == newAlarmList.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for pairs that areItemsTheSame already matched by id, so it
        // decides whether a matched row needs rebinding.
        return oldAlarmList.get(oldItemPosition).equals(newAlarmList.get(newItemPosition));
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
