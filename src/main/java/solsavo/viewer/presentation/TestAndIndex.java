package solsavo.viewer.presentation;

/** A filter table entry: the text to test, how to test it (null: by its start), and the index a match gives. */
class TestAndIndex {
    final String test;
    final TestType type;
    final int index;

    TestAndIndex(String test, int index) {
        this(test, null, index);
    }

    TestAndIndex(String test, TestType type, int index) {
        this.test = test;
        this.type = type;
        this.index = index;
    }
}
