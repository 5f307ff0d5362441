package io.dalberia.funrooster.Utils;

import java.util.ArrayList;

/**
 * Back stack of visited bottom-bar tabs, the last visited at the top. A tab appears once, at the
 * place of its last visit.
 */
public class FragmentHistory {
    private final ArrayList<Integer> stack = new ArrayList<>();

    public void push(int tab) {
        stack.remove(Integer.valueOf(tab));
        stack.add(tab);
    }

    /**
     * Drops the current tab from the top and returns the tab visited before it, which becomes the
     * top. Callers check getStackSize() > 1 first.
     */
    public int popPrevious() {
        stack.remove(stack.size() - 1);
        return stack.get(stack.size() - 1);
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public int getStackSize() {
        return stack.size();
    }

    public void emptyStack() {
        stack.clear();
    }
}
