// Stand-in for android.arch.paging's PositionalDataSource (android.arch.paging:runtime, not served),
// the base of Room's LimitOffsetDataSource: rows addressed by position, loaded as an initial block
// and then as ranges.
package android.arch.paging;

import java.util.List;

/** Rows addressed by their position in the whole list. */
public abstract class PositionalDataSource<T> extends DataSource<Integer, T> {

    /** What the first load asks for. */
    public static class LoadInitialParams {
        public final int requestedStartPosition;
        public final int requestedLoadSize;
        public final int pageSize;

        public LoadInitialParams(int requestedStartPosition, int requestedLoadSize, int pageSize) {
            this.requestedStartPosition = requestedStartPosition;
            this.requestedLoadSize = requestedLoadSize;
            this.pageSize = pageSize;
        }
    }

    /** A later load of loadSize rows from startPosition. */
    public static class LoadRangeParams {
        public final int startPosition;
        public final int loadSize;

        public LoadRangeParams(int startPosition, int loadSize) {
            this.startPosition = startPosition;
            this.loadSize = loadSize;
        }
    }

    public abstract static class LoadInitialCallback<T> {
        /** The rows loaded, the position of the first of them and the count of all rows. */
        public abstract void onResult(List<T> data, int position, int totalCount);
    }

    public abstract static class LoadRangeCallback<T> {
        public abstract void onResult(List<T> data);
    }

    public abstract void loadInitial(LoadInitialParams params, LoadInitialCallback<T> callback);

    public abstract void loadRange(LoadRangeParams params, LoadRangeCallback<T> callback);

    /**
     * Where the first load starts: the requested position moved back to a page boundary and so
     * far that a full load still fits in totalCount rows (never below 0).
     */
    public static int computeInitialLoadPosition(LoadInitialParams params, int totalCount) {
        int position = Math.min(params.requestedStartPosition, totalCount - params.requestedLoadSize);
        position = position / params.pageSize * params.pageSize;
        return Math.max(0, position);
    }

    /** How many rows the first load takes from initialLoadPosition: at most the requested size. */
    public static int computeInitialLoadSize(LoadInitialParams params, int initialLoadPosition, int totalCount) {
        return Math.min(totalCount - initialLoadPosition, params.requestedLoadSize);
    }
}
