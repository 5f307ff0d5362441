// Stand-in for android.arch.paging's PagedList (android.arch.paging:runtime, not served): here a
// read-only snapshot of all the rows of a PositionalDataSource, loaded at once.
package android.arch.paging;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** The rows of one data source, as loaded when this list was made. */
public class PagedList<T> extends AbstractList<T> {
    private final List<T> items = new ArrayList<>();

    /**
     * Loads every row in one initial load. If the source is invalidated meanwhile, the list stays
     * empty and the owner of the source loads again.
     */
    PagedList(PositionalDataSource<T> source, int pageSize) {
        source.loadInitial(new PositionalDataSource.LoadInitialParams(0, Integer.MAX_VALUE, pageSize),
                new PositionalDataSource.LoadInitialCallback<T>() {
                    @Override
                    public void onResult(List<T> data, int position, int totalCount) {
                        items.addAll(data);
                    }
                });
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
