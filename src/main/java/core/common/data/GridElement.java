package core.common.data;

/**
 * One cell of a collage template, its edges given as fractions of the card.
 */
public class GridElement {
    /**
     * Fractions of the card, multiplied by its size when drawn. The cell 0, 0, 0.5, 1 is the left
     * half.
     */
    public final float left, top, right, bottom;

    public GridElement(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
