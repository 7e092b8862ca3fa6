package unnamed;

/**
 * The selection mark of a zone; a selected zone is drawn with a wider outline.
 */
public class Highlight {
    public boolean selected;
}
