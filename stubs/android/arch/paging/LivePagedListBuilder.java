// Stand-in for android.arch.paging's LivePagedListBuilder (android.arch.paging:runtime, not served):
// a LiveData of PagedList that loads from a new data source whenever the current one is
// invalidated (Room's LimitOffsetDataSource invalidates itself when its tables change).
package android.arch.paging;

import android.arch.lifecycle.LiveData;
import android.os.Handler;
import android.os.Looper;

/** Builds the live list of a DataSource.Factory over positional data sources. */
public class LivePagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> factory;
    private final int pageSize;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> factory, int pageSize) {
        this.factory = factory;
        this.pageSize = pageSize;
    }

    /**
     * The first observer loads the list on the main thread; each invalidation loads it again on
     * the main looper and sets the new list.
     */
    public LiveData<PagedList<Value>> build() {
        return new LiveData<PagedList<Value>>() {
            private DataSource<Key, Value> source;
            private final DataSource.InvalidatedCallback reload = new DataSource.InvalidatedCallback() {
                @Override
                public void onInvalidated() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            load();
                        }
                    });
                }
            };

            @Override
            protected void onActive() {
                if (source == null) {
                    load();
                }
            }

            private void load() {
                if (source != null) {
                    source.removeInvalidatedCallback(reload);
                }
                source = factory.create();
                source.addInvalidatedCallback(reload);
                setValue(new PagedList<>((PositionalDataSource<Value>) source, pageSize));
            }
        };
    }
}
