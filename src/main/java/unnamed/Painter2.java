/*
 * Callback contract: handle changes, create and attach state, bind, dispose.
 */
package unnamed;

public interface Painter2
{
    void handle(fn0 change);

    void dispose();

    ya3 createState(cn0 data);

    void bind(Object composition);

    void attach(cn0 root, o94 state);
}
