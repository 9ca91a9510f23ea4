/*
 * Singly linked FIFO queue that implements java.util.Queue only in part: add and offer append at
 * the tail; poll, remove, peek and element work at the head; size and toArray() are supported; and
 * the bulk, search, iterator and typed-array methods throw UnsupportedOperationException.
 * Emptiness is judged by head alone, while size is kept by hand in add and the two removal
 * methods.
 */
package com.jalvivio.client.android.app.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;

public class WorkQueue<T> implements Queue<T> {

    /**
     * One element plus the link to the next node; the last node's next is null.
     */
    public class QueueNode<T> {
        public T obj;
        public QueueNode<T> next;
    }

    /**
     * head is the next element to come out and tail the last one added; both are null after clear.
     */
    public QueueNode<T> head, tail;

    public int size;

    public WorkQueue() {
        // clear drops the nodes and resets size, so after a clear on a non-empty queue,
        // size is 0 while isEmpty reports true.
        clear();
        size = 0;
    }

    @Override
    public boolean add(T t) {

        QueueNode<T> node = new QueueNode<T>();
        node.obj = t;
        // An empty queue makes the new node both ends; otherwise it is linked after tail. Example:
        // add(a), add(b) gives head a, tail b, size 2.
        if (isEmpty()) {
            tail = node;
            head = node;
        } else {
            tail.next = node;
            tail = tail.next;
        }
        size++;

        return true;
    }

    @Override
    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        head = tail = null;
        size = 0;
    }

    @Override
    public boolean contains(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public T element() {
        // Unlike peek, an empty queue throws instead of returning null.
        if (isEmpty()) {
            throw new NoSuchElementException();
        } else {
            return head.obj;
        }
    }

    @Override
    public boolean isEmpty() {
        return head == null;
    }

    @Override
    public Iterator iterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean offer(T t) {
        return add(t);
    }

    @Override
    public T peek() {
        if (isEmpty()) {
            return null;
        }

        return head.obj;
    }

    @Override
    public T poll() {
        if (isEmpty()) {
            return null;
        } else {
            // The old head is unlinked; after the last element is taken head becomes null, which
            // isEmpty reads as empty though tail still points at that node, and the next add
            // resets both ends.
            QueueNode<T> temp = head;
            head = head.next;
            temp.next = null;
            size--;
            return temp.obj;
        }
    }

    @Override
    public T remove() {
        // Same steps as poll, but an empty queue throws NoSuchElementException instead of
        // returning null.
        if (isEmpty()) {
            throw new NoSuchElementException();
        } else {
            QueueNode<T> temp = head;
            head = head.next;
            temp.next = null;
            size--;
            return temp.obj;
        }
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Object[] toArray() {
        // Walks size nodes from head, so the array is in FIFO order, e.g. add(a), add(b), poll()
        // gives [b]; it relies on size matching the number of linked nodes.
        Object[] arr = new Object[size];

        QueueNode<T> currNode = head;

        for (int i = 0; i < size; i++) {
            arr[i] = currNode.obj;
            currNode = currNode.next;
        }
        return arr;
    }

    @Override
    public Object[] toArray(Object[] objects) {
        throw new UnsupportedOperationException();
    }
}
