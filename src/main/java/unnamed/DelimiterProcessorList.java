/*
 * Picks, for one delimiter character, which of several delimiter processors handles a run. The
 * processors are ordered by descending minimum length (c()). Both a and d walk that list and use
 * the first processor whose minimum length is at most the run's delimiter count, falling back to
 * the first entry. addProcessor keeps that order and rejects equal minimum lengths.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public final class DelimiterProcessorList implements aa1 {
    public final char delimiter;
    /**
     * Smallest minimum length among the processors; it stays 0 while the list is empty.
     */
    public int minimumLength;
    public final LinkedList processors;

    public DelimiterProcessorList(char delimiter) {
        this.minimumLength = 0;
        this.delimiter = delimiter;
        this.processors = new LinkedList();
    }

    @Override
    public void a(m86 opener, m86 closer, int delimiterCount) {
        // first processor whose minimum length fits, else the first one
        LinkedList processors = this.processors;
        // Example: with minimum lengths 3 and 1 and a count of 2, the 3 is skipped and the 1 is
        // used. With a count of 0 nothing fits, so the first entry (the 3) is used.
        Iterator it = processors.iterator();
        aa1 delimiterProcessor;
        do {
            if (!it.hasNext()) {
                // On an empty list LinkedList.getFirst throws NoSuchElementException, so a
                // processor must be added before a or d is called.
                delimiterProcessor = (aa1) processors.getFirst();
                break;
            }
            delimiterProcessor = (aa1) it.next();
        } while (delimiterProcessor.c() > delimiterCount);

        delimiterProcessor.a(opener, closer, delimiterCount);
    }

    @Override
    public char b() {
        return this.delimiter;
    }

    @Override
    public int c() {
        return this.minimumLength;
    }

    @Override
    public int d(z91 opener, z91 closer) {
        // The count that selects a processor is read from the opener's field g.
        int delimiterCount = opener.g;
        LinkedList processors = this.processors;
        Iterator it = processors.iterator();
        aa1 delimiterProcessor;
        do {
            if (!it.hasNext()) {
                delimiterProcessor = (aa1) processors.getFirst();
                break;
            }
            delimiterProcessor = (aa1) it.next();
        } while (delimiterProcessor.c() > delimiterCount);

        return delimiterProcessor.d(opener, closer);
    }

    @Override
    public char e() {
        return this.delimiter;
    }

    public final void addProcessor(aa1 processor) {
        // processors are kept sorted by descending minimum length
        int minLength = processor.c();
        ListIterator iterator = this.processors.listIterator();

        while (iterator.hasNext()) {
            int otherMinLength = ((aa1) iterator.next()).c();
            if (minLength > otherMinLength) {
                // Stepping back before add inserts the new processor in front of the smaller one
                // just read, which keeps the order descending.
                iterator.previous();
                iterator.add(processor);
                return;
            }

            if (minLength == otherMinLength) {
                throw new IllegalArgumentException("Cannot add two delimiter processors for char '" + this.delimiter + "' and minimum length " + minLength);
            }
        }

        // Reached only when the new processor is smaller than all others, so it goes last and
        // becomes the new minimumLength.
        this.processors.add(processor);
        this.minimumLength = minLength;
    }
}
