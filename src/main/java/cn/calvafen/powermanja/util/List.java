package cn.calvafen.powermanja.util;

/**
 * A list of objects.
 * Ordering is the same as insertion order.
 * A list is round: the end of the list lies
 * just before its beginning.
 * A list has a cursor, pointed to the last access (through reset or next1) object.
 * Lists are mainly designed to simplify and accelerate the management of the games objects.
 */
public class List {

    /** A list item. */
    static class Item {

        /** The object contained. */
        Object  obj;

        /** The previous item. */
        Item    prev;

        /** The next item. */
        Item    next;

        /**
         * Constructor.
         * @param obj The object contained.
         */
        public Item(Object obj) {

            this.obj = obj;
        }
    }

    /** Head of this list. */
    private Item head;

    /** The size of this list. */
    private int size;

    /** Mark added by a reset or next1() call. */
    private Item mark;

    /**
     * Adds all the items of a given list to this list.
     * @param list The list to add.
     */
    public void addAll(List list) {

        Object obj = list.reset();
        while (obj != null) {
            add(obj);
            obj = list.next1();
        }
    }

    /**
     * Adds an object to this list.
     * @param obj The object to add.
     */
    public void add(Object obj) {

        Item t = new Item(obj);
        // The first item is linked to itself. The general linking below then sees head.prev ==
        // head and leaves a ring of one item.
        if (head == null) {
            head = t;
            t.prev = head;
            t.next = head;
        }
        // New items go just before head, which is the end of the ring, so insertion order is kept.
        head.prev.next = t;
        t.prev = head.prev;
        head.prev = t;
        t.next = head;
        size++;
    }

    /**
     * Gets the nth item of this list.
     * @param n The number of the item to get.
     * @return The nth item of this list, <code>null</code> if n is not less than the list size.
     */
    public Object get(int n) {

        // Walks n steps from head. For a list that is not empty, a negative n returns the first
        // item.
        if (n >= size) {
            return null;
        }
        Item t = head;
        for (int i = n - 1; i >= 0; i--) {
            t = t.next;
        }
        return t.obj;
    }

    /**
     * Returns the list's size.
     * @return The list's size.
     */
    public int size() {

        return size;
    }

    /**
     * Removes all the items from the list.
     */
    public void clear() {

        head = null;
        size = 0;
    }

    /**
     * Resets forwarding cursor.
     * @return The first item of this list.
     */
    public Object reset() {

        return (mark = head) == null ? null : mark.obj;
    }

    /**
     * Returns the next item of this list.
     * The cursor returned internally moves to the next item in the list.
     * @return The next item of this list, <code>null</code> if no more.
     */
    public Object next1() {

        // Iteration ends when the cursor would come back round to head. Before any reset the
        // cursor is null and this returns null. A cursor left on a removed first item is not
        // head.prev, so its next, the new head, is still returned.
        return mark == null || mark.next == head && head.prev == mark ? null : (mark = mark.next).obj;
    }

    /**
     * Removes the item at the cursor position.
     * The cursor then moves to the previous element, or, for the first element, stays on it,
     * before the new first element.
     * When last element, the list is emptied.
     */
    public void remove() {

        // Needs a cursor set by reset or next1; with a null cursor and more than one item this
        // throws NullPointerException.
        if (size > 1) {
            mark.prev.next = mark.next;
            mark.next.prev = mark.prev;
            // Removing the head item makes the next item the new head; the cursor stays on the
            // removed item, so next1 returns the new head.
            if (mark == head) {
                head = mark.next;
            } else {
                mark = mark.prev;
            }
            size--;
        } else {
            // Removing the last item empties the list and clears the cursor, so next1 then returns
            // null.
            mark = head = null;
            size = 0;
        }
    }

}
