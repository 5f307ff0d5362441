package io.dalberia.funrooster.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows one root fragment per bottom-bar tab in a container. A tab's root is asked from the
 * RootFragmentListener the first time the tab is shown; switching hides the shown root and shows
 * the other, so each tab keeps its state. Tab 0 is shown when the controller is built.
 */
public class FragNavController {
    private static final String EXTRA_CURRENT_TAB = FragNavController.class.getName() + ":CURRENT_TAB";
    private static final String TAG_PREFIX = FragNavController.class.getName() + ":tab";

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final int tabCount;
    private final RootFragmentListener rootFragmentListener;
    private final TransactionListener transactionListener;
    private int currentTab = -1;

    public interface RootFragmentListener {
        Fragment getRootFragment(int index);
    }

    public interface TransactionListener {
        void onTabTransaction(Fragment fragment, int index);

        void onFragmentTransaction(Fragment fragment, TransactionType transactionType);
    }

    /**
     * The kind of change onFragmentTransaction reports.
     */
    public enum TransactionType {
        POP
    }

    public static Builder newBuilder(@Nullable Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
        return new Builder(savedInstanceState, fragmentManager, containerId);
    }

    private FragNavController(Builder builder) {
        fragmentManager = builder.fragmentManager;
        containerId = builder.containerId;
        tabCount = builder.tabCount;
        rootFragmentListener = builder.rootFragmentListener;
        transactionListener = builder.transactionListener;
        if (builder.savedInstanceState == null) {
            switchTab(0);
        } else {
            // The fragment manager restores the added roots and their hidden state by itself.
            currentTab = builder.savedInstanceState.getInt(EXTRA_CURRENT_TAB, 0);
        }
    }

    /**
     * Shows the root of the tab at index, creating it on its first visit, and hides the shown one.
     */
    public void switchTab(int index) {
        if (index < 0 || index >= tabCount) {
            throw new IndexOutOfBoundsException("No tab at index " + index);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment shown = fragmentManager.findFragmentByTag(TAG_PREFIX + currentTab);
        if (shown != null && index != currentTab) {
            transaction.hide(shown);
        }
        Fragment root = fragmentManager.findFragmentByTag(TAG_PREFIX + index);
        if (root == null) {
            root = rootFragmentListener.getRootFragment(index);
            transaction.add(containerId, root, TAG_PREFIX + index);
        } else {
            transaction.show(root);
        }
        transaction.commit();
        fragmentManager.executePendingTransactions();
        currentTab = index;
        if (transactionListener != null) {
            transactionListener.onTabTransaction(root, index);
        }
    }

    /**
     * Nothing is pushed above a tab's root, so the shown fragment is always its tab's root.
     */
    public boolean isRootFragment() {
        return true;
    }

    /**
     * A root is never popped; callers pop only when isRootFragment() is false.
     */
    public void popFragment() {
        throw new UnsupportedOperationException("The root fragment of a tab cannot be popped");
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_CURRENT_TAB, currentTab);
    }

    public static class Builder {
        private final Bundle savedInstanceState;
        private final FragmentManager fragmentManager;
        private final int containerId;
        private RootFragmentListener rootFragmentListener;
        private TransactionListener transactionListener;
        private int tabCount;

        private Builder(@Nullable Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            this.savedInstanceState = savedInstanceState;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        public Builder transactionListener(TransactionListener listener) {
            transactionListener = listener;
            return this;
        }

        /**
         * @param numberOfTabs how many tab indices the listener can be asked for
         */
        public Builder rootFragmentListener(RootFragmentListener listener, int numberOfTabs) {
            rootFragmentListener = listener;
            tabCount = numberOfTabs;
            return this;
        }

        public FragNavController build() {
            return new FragNavController(this);
        }
    }
}
