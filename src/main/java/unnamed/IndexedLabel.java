/*
 * Pairs text with an index, storing the given index minus one, so 1 becomes 0.
 */
package unnamed;

public final class IndexedLabel {

    public int index;

    public String text;

    public IndexedLabel(int index, String text) {
        this.index = index - 1;
        this.text = text;
    }

}
