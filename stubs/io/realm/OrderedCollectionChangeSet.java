// Stand-in for Realm Java's io.realm.OrderedCollectionChangeSet: deletion ranges index the
// collection before the change, insertion and change ranges the collection after it.
package io.realm;

public interface OrderedCollectionChangeSet {

    Range[] getDeletionRanges();

    Range[] getInsertionRanges();

    Range[] getChangeRanges();

    class Range {
        public final int startIndex;
        public final int length;

        public Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }
    }
}
